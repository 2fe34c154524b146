/*
 * Exposes a LiveData list of posts read from the local Room database and fills that database from
 * a remote posts API. The constructor flags pick one query once, during construction: breaking,
 * featured, a single category, a comma-separated category set, or a paged default, checked in that
 * order. refreshPosts fetches on the IO dispatcher and inserts the results through the same
 * postDao that the query reads from. The SharedPreferences key "lastUpdated" is shared between
 * refresh calls. When it is empty, a full first load runs. Otherwise only changed posts are
 * fetched, and the key is rewritten after every refresh where loadMore is false.
 */
package app.pelrino.android.repository

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.sqlite.db.SimpleSQLiteQuery
import app.pelrino.android.database.AppDatabase
import app.pelrino.android.database.asPostModel
import app.pelrino.android.domain.PostModel
import app.pelrino.android.network.Network
import app.pelrino.android.network.NetworkPostContainer
import app.pelrino.android.network.asDatabaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostsRepository(
        private val database: AppDatabase,
        private val sharedPref: SharedPreferences,
        private val isBreaking: Boolean,
        private val isFeatured: Boolean,
        private val category_id: Int = 0,
        // Category ids is a list of category ids, separated by commas
        private val category_ids: String,
        private val limit: Int = 20,
        private var offset: Int = 0
        ) {

    /**
     * Set inside fetchPosts and again from its return value in init, so it is never read
     * uninitialised after construction.
     */
    lateinit var posts: LiveData<List<PostModel>>

    init {
        posts = fetchPosts()
    }

    private fun fetchPosts(): LiveData<List<PostModel>> {
        // Branch order sets precedence, so isFeatured true with category_id 5 still yields
        // featured posts.
        if (isBreaking) {
            posts = Transformations.map(database.postDao.getPosts(limit)) {
                it.asPostModel()
            }
        } else if (isFeatured) {
            posts = Transformations.map(database.postDao.getFeatured(limit)) {
                it.asPostModel()
            }
        } else if (category_id > 0) {
            // With a limit of 0 or less, the category query is unpaged and offset is ignored.
            if (limit > 0) {
                posts = Transformations.map(database.postDao.getPostsByCategory(category_id.toString(), limit, offset)) {
                    it.asPostModel()
                }
            } else {
                posts = Transformations.map(database.postDao.getPostsByCategory(category_id.toString())) {
                    it.asPostModel()
                }
            }
        } else if (category_ids.length > 0) {
            // Each piece goes through toInt, so "3,7" gives [3, 7], while "3,,7" or "3, 7" throws
            // NumberFormatException.
            val list = category_ids.split(",").map { it.toInt() }
            // Wrapping lb_categories in commas lets the first and last ids match too: stored "3,7"
            // becomes ",3,7,", so like '%,3,%' and like '%,7,%' both hit, while '%,13,%' does not.
            var categoryQuery = list.map {
                "(',' || lb_categories || ',' like '" + "%," + it + ",%" + "')"
            }.joinToString(" OR ")
            categoryQuery = "($categoryQuery)"
            // Unlike the other branches, this query applies neither limit nor offset, so every
            // matching row comes back, newest id first.
            var query = "select * from post where $categoryQuery order by id desc"
            posts = Transformations.map(database.postDao.getPosts(SimpleSQLiteQuery(query))) {
                it.asPostModel()
            }
        }
        else {
            posts = Transformations.map(database.postDao.getPosts(limit, offset)) {
                it.asPostModel()
            }
        }
        return posts
    }

    /**
     * Builds the same OR-of-LIKE filter as fetchPosts and returns the DAO's row count for it.
     */
    private fun getCountByCategoriesId(categoryIds: String): Int {
        val list = categoryIds.split(",").map { it.toInt() }
        var categoryQuery = list.map {
            "(',' || lb_categories || ',' like '" + "%," + it + ",%" + "')"
        }.joinToString(" OR ")
        categoryQuery = "($categoryQuery)"
        var query = "select count(*) from post where $categoryQuery order by id desc"
        return database.postDao.getCount((SimpleSQLiteQuery(query)))
    }

    suspend fun refreshPosts(loadMore: Boolean) {
        withContext(Dispatchers.IO) {
            // Defaults are page 0 of 100 posts, id descending, with an empty filter. Each branch
            // below overwrites only the entries it needs.
            val params: HashMap<String, String> = HashMap()
            // Every path with loadMore false assigns this, so the lastUpdated write below never
            // reads it unset.
            lateinit var response: NetworkPostContainer

            params["filter"] = "[]"
            params["orderBy"] = "[[\"id\",\"DESC\"]]"
            params["pageSize"] = "100"
            params["pageNumber"] = "0"
            // Initialize the database.
            val lastUpdated = sharedPref.getString("lastUpdated", "")
            // A missing key reads as the empty default, which selects the one-time bulk load.
            if (lastUpdated!!.isEmpty()) {
                // Database is empty. Load 750 posts max
                params["pageSize"] = "750"
                val deferredResponse = Network.postsApi.filterAsync(params)
                response = deferredResponse.await()
                database.postDao.insertAll(response.asDatabaseModel())
            } else if (loadMore) {
                if (category_id > 0) {
                    // Requests up to 100 posts of this category older than the smallest stored id.
                    val minId =
                            database.postDao.getMinIdByCategory(category_id.toString())
                    params["filter"] =
                            "[[\"id\",\"<\",\"$minId\"],[\"category_id\",\"$category_id\"]]"
                    val deferredResponse = Network.postsApi.filterAsync(params)
                    response = deferredResponse.await()
                    database.postDao.insertAll(response.asDatabaseModel())
                } else if (category_ids.length > 0) {
                    var matchingCount = getCountByCategoriesId(category_ids)
                    // More posts are fetched only while 20 or fewer stored posts match the set,
                    // with one request per id. For example, "3,7" with 12 matching rows makes two
                    // requests.
                    if (matchingCount <= 20) {
                        val categoryIdsArray = category_ids.split(",").map { it.toInt() }
                        for (categoryId in categoryIdsArray) {
                            val minId = database.postDao.getMinIdByCategory(categoryId.toString())
                            // If minId is not positive, the id bound is dropped and the newest 100
                            // posts of that category are requested.
                            if (minId > 0) {
                                params["filter"] =
                                        "[[\"id\",\"<\",\"$minId\"],[\"category_id\",\"$categoryId\"]]"
                            } else {
                                params["filter"] = "[[\"category_id\",\"$categoryId\"]]"
                            }
                            val deferredResponse = Network.postsApi.filterAsync(params)
                            response = deferredResponse.await()
                            database.postDao.insertAll(response.asDatabaseModel())
                        }
                    }
                } else {
                    // With no category filter, load-more refetches the newest 100 posts.
                    val deferredResponse = Network.postsApi.filterAsync(params)
                    response = deferredResponse.await()
                    database.postDao.insertAll(response.asDatabaseModel())
                }
            } else {
                // Incremental sync asks only for posts whose updated_at is later than the saved
                // value.
                params["filter"] = "[[\"updated_at\",\">\",\"$lastUpdated\"]]"
                val deferredResponse = Network.postsApi.filterAsync(params)
                response = deferredResponse.await()
                database.postDao.insertAll(response.asDatabaseModel())
            }
            // Update lastUpdated
            if (!loadMore) {
                with(sharedPref.edit()) {
                    putString("lastUpdated", response.lastUpdated)
                    commit()
                }
            }
        }
    }


}
