package app.pelrino.android.database

import app.pelrino.android.Host
import app.pelrino.android.Host.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val db get() = getDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = Host.start()

    private fun post(id: Long, categories: String, featured: Int = 0) =
            PostEntity(id, "Post $id", "post-$id", "c", "", 0, featured, "", "", categories)

    @Test
    fun postQueriesFilterByFlagAndExactCategory() {
        Host.offMain { db.postDao.insertAll(listOf(post(1, "5", 1), post(2, "3,5", 1), post(3, "3"), post(4, "5"), post(5, "15"))) }
        assertEquals(listOf(1L, 2L), db.postDao.getFeatured(10).await().map { it.id })
        assertEquals(listOf(1L), db.postDao.getFeatured(1).await().map { it.id })
        assertEquals(listOf(1L, 4L), db.postDao.getPostsByCategory("5").await().map { it.id })
        assertEquals(listOf(4L), db.postDao.getPostsByCategory("5", 10, 1).await().map { it.id })
        assertEquals(listOf(4L), db.postDao.getRelatedPost("5", 1).await().map { it.id })
        assertEquals(listOf(2L, 3L), db.postDao.getPosts(2, 1).await().map { it.id })
        assertEquals(4, Host.offMain { db.postDao.getMinIdByCategory("5") })
        assertEquals(0, Host.offMain { db.postDao.getMinIdByCategory("9") })
        assertNull(Host.offMain { db.postDao.find(99) })
        Host.offMain { db.postDao.insertAll(listOf(post(1, "5").copy(title = "New"))) }
        assertEquals("New", Host.offMain { db.postDao.find(1) }!!.title)
    }

    @Test
    fun categoriesAreFoundByIdsAndReplacedById() {
        Host.offMain { db.categoryDao.insertAll(listOf(CategoryEntity(3, "A", "a", 0, "#fff000"), CategoryEntity(5, "B", "b", 0, "#fff000"))) }
        assertEquals(listOf(3L), Host.offMain { db.categoryDao.getByCategories(arrayOf(3, null, 7)) }.map { it.id })
        Host.offMain { db.categoryDao.insertAll(listOf(CategoryEntity(5, "C", "c", 2, "#000000"))) }
        assertEquals(listOf("A", "C"), Host.offMain { db.categoryDao.getAllCategories() }.map { it.name })
        assertEquals(2, db.categoryDao.getCategories().await().size)
        assertNull(Host.offMain { db.categoryDao.find(4) })
    }
}
