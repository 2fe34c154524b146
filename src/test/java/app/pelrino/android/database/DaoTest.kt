/*
 * Checks the category DAO. Inserting a row whose id is already stored replaces that row, and a
 * lookup by several ids returns only the ids that are stored.
 */
package app.pelrino.android.database

import app.pelrino.android.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoTest {

    @Test
    fun categoriesSyncedAgainReplaceTheirRowsAndUnknownIdsAreSkipped() {
        Host.start()
        val dao = getDatabase(RuntimeEnvironment.getApplication()).categoryDao
        Host.offMain { dao.insertAll(listOf(CategoryEntity(3, "A", "a", 0, "#fff000"), CategoryEntity(5, "B", "b", 0, "#fff000"))) }
        Host.offMain { dao.insertAll(listOf(CategoryEntity(5, "C", "c", 2, "#000000"))) }
        // Id 7 was never inserted, so only two names come back, and id 5 carries the name C from
        // the second insert.
        assertEquals(listOf("A", "C"), Host.offMain { dao.getByCategories(arrayOf(3, 5, 7)) }.map { it.name })
    }
}
