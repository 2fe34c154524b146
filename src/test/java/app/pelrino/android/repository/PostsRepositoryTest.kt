package app.pelrino.android.repository

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import app.pelrino.android.Host
import app.pelrino.android.Host.await
import app.pelrino.android.R
import app.pelrino.android.database.PostEntity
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

    private fun repository(categoryId: Int = 0, categoryIds: String = "", featured: Boolean = false,
                           breaking: Boolean = false, limit: Int = 20, offset: Int = 0) =
            PostsRepository(db, prefs, breaking, featured, categoryId, categoryIds, limit, offset)

    private fun refresh(repository: PostsRepository, loadMore: Boolean) = runBlocking { repository.refreshPosts(loadMore) }

    private fun stored() = Host.offMain { db.postDao.getRelatedPosts(SimpleSQLiteQuery("select * from post order by id")) }

    private fun posts(vararg posts: Pair<Long, String>, updatedAt: String? = null) =
            JSONArray().apply { posts.forEach { (id, cats) -> put(if (updatedAt == null) Host.post(id, cats) else Host.post(id, cats, updatedAt = updatedAt)) } }

    /** The n-th request that the backend logged in this test, once it has logged it. */
    private fun request(n: Int): String {
        Host.waitFor { Host.requests.size >= n }
        return Host.requests[n - 1]
    }

    @Test
    fun firstRunLoadsUpTo750PostsAndLaterRunsOnlyThoseUpdatedSince() {
        Host.start(posts = posts(1L to "5", 2L to "3", 3L to "5"))
        refresh(repository(), false)
        assertTrue(request(1).contains("filter=[]") && request(1).contains("pageSize=750"))
        assertEquals(listOf(1L, 2L, 3L), stored().map { it.id })
        assertEquals("2026-12-01 10:00:3", prefs.getString("lastUpdated", ""))

        val changed = posts(1L to "5", 3L to "5").put(Host.post(2, "3").put("title", "Changed"))
                .put(Host.post(4, "3", updatedAt = "2026-12-02 08:00:00"))
        Host.serve(JSONArray(), changed)
        refresh(repository(), false)
        assertTrue(request(1).contains("""filter=[["updated_at",">","2026-12-01 10:00:3"]]""") && request(1).contains("pageSize=100"))
        assertEquals(listOf(1L, 2L, 3L, 4L), stored().map { it.id })
        assertEquals("Post 2", stored()[1].title)
        assertEquals("2026-12-02 08:00:00", prefs.getString("lastUpdated", ""))
    }

    @Test
    fun loadMoreOfACategoryAsksForItsOlderPostsAndKeepsLastUpdated() {
        Host.start(posts = posts(10L to "5", 11L to "5", 12L to "3"))
        refresh(repository(), false)
        val lastUpdated = prefs.getString("lastUpdated", "")
        Host.serve(JSONArray(), posts(10L to "5", 11L to "5", 12L to "3", 5L to "5", 6L to "3,5", 7L to "3", updatedAt = "2026-12-09 00:00:00"))
        refresh(repository(categoryId = 5), true)
        assertTrue(request(1).contains("""filter=[["id","<","11"],["category_id","5"]]"""))
        assertEquals(listOf(5L, 6L, 10L, 11L, 12L), stored().map { it.id })
        assertEquals(lastUpdated, prefs.getString("lastUpdated", ""))

        refresh(repository(), true)
        assertTrue(request(2).let { it.contains("filter=[]") && it.contains("pageSize=100") && it.contains("""orderBy=[["id","DESC"]]""") })
        assertEquals(6, stored().size)
    }

    @Test
    fun loadMoreOfACategoryListAsksEachCategoryOnlyWhileFewPostsMatch() {
        Host.start(posts = posts(10L to "5", 11L to "5"))
        refresh(repository(), false)
        refresh(repository(categoryIds = "5,9"), true)
        assertEquals(listOf("""[["id","<","11"],["category_id","5"]]""", """[["category_id","9"]]"""),
                listOf(request(2), request(3)).map { it.substringAfter("filter=").substringBefore("&") })

        Host.offMain { db.postDao.insertAll((20L..40L).map { PostEntity(it, "t", "s", "c", "", 0, 0, "", "", "9") }) }
        refresh(repository(categoryIds = "5,9"), true)
        assertEquals(3, Host.requests.size)
    }

    @Test
    fun postsComeFromTheQueryThatTheOptionsPick() {
        Host.start()
        fun post(id: Long, categories: String, featured: Int = 0) = PostEntity(id, "t", "s", "c", "", 0, featured, "", "", categories)
        Host.offMain { db.postDao.insertAll(listOf(post(1, "5", 1), post(2, "3,5"), post(3, "3", 1), post(4, "15"), post(5, "5"))) }
        fun ids(repository: PostsRepository) = repository.posts.await().map { it.id }
        assertEquals(listOf(1L, 2L), ids(repository(breaking = true, featured = true, limit = 2)))
        assertEquals(listOf(1L, 3L), ids(repository(featured = true)))
        assertEquals(listOf(1L), ids(repository(categoryId = 5, limit = 1)))
        assertEquals(listOf(1L, 5L), ids(repository(categoryId = 5, limit = 0)))
        assertEquals(listOf(5L, 3L, 2L, 1L), ids(repository(categoryIds = "3,5")))
        assertEquals(listOf(2L, 3L), ids(repository(limit = 2, offset = 1)))
    }
}
