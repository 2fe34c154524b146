/*
 * Checks PostsRepository.refreshPosts against the data that Host serves. The first refresh asks
 * for up to 750 posts with no filter, stores them and saves the newest update time under
 * lastUpdated. The next refresh asks only for posts updated after that time, 100 per page, and
 * replaces stored rows by id.
 */
package app.pelrino.android.repository

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import app.pelrino.android.Host
import app.pelrino.android.R
import app.pelrino.android.database.getDatabase
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PostsRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    private val db get() = getDatabase(app)

    /**
     * runBlocking makes each refresh finish before the assertions after it read the database and
     * preferences.
     */
    private fun refresh() = runBlocking { PostsRepository(db, prefs, false, false, 0, "").refreshPosts(false) }

    /**
     * Passes a raw query to getRelatedPosts to read every stored post in id order.
     */
    private fun stored() = Host.offMain { db.postDao.getRelatedPosts(SimpleSQLiteQuery("select * from post order by id")) }

    /** The first request that the backend logged in this test, once it has logged it. */
    private fun request(): String {
        Host.waitFor { Host.requests.isNotEmpty() }
        return Host.requests[0]
    }

    @Test
    fun firstRunLoadsUpTo750PostsAndLaterRunsReplaceThoseUpdatedSince() {
        Host.start(posts = JSONArray().put(Host.post(1, "5")).put(Host.post(2, "3")).put(Host.post(3, "5")))
        refresh()
        assertTrue(request().contains("filter=[]") && request().contains("pageSize=750"))
        assertEquals(listOf(1L, 2L, 3L), stored().map { it.id })
        // The saved value is the greatest update time of the three served posts, in the form
        // Host.post gives it.
        assertEquals("2026-12-01 10:00:3", prefs.getString("lastUpdated", ""))

        Host.serve(JSONArray(), JSONArray().put(Host.post(2, "3", updatedAt = "2026-12-02 08:00:00").put("title", "Changed"))
                .put(Host.post(4, "3", updatedAt = "2026-12-02 09:00:00")))
        refresh()
        assertTrue(request().contains("""filter=[["updated_at",">","2026-12-01 10:00:3"]]""") && request().contains("pageSize=100"))
        // Post 2 keeps its place but takes the new title, and post 4 is added. Rows are therefore
        // replaced by id, not duplicated.
        assertEquals(listOf("Post 1", "Changed", "Post 3", "Post 4"), stored().map { it.title })
        assertEquals("2026-12-02 09:00:00", prefs.getString("lastUpdated", ""))
    }
}
