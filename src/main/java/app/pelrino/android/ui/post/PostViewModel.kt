/*
 * Loads one post and its categories and related posts from the local database, and publishes them
 * as LiveData for a post screen. If the constructor is given a post, it is published at once and
 * its categories and related posts are queried from it. If it is given only an id, the repository
 * refresh runs first and the post is then read by that id. Each query runs on the IO dispatcher
 * and posts its result back. The categories and related-post queries both read the post through
 * _postModel.value, so a post must be published there before they run.
 */
package app.pelrino.android.ui.post

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.SimpleSQLiteQuery
import app.pelrino.android.R
import app.pelrino.android.database.asCategoryModel
import app.pelrino.android.database.asPostModel
import app.pelrino.android.database.getDatabase
import app.pelrino.android.domain.CategoryModel
import app.pelrino.android.domain.PostModel
import app.pelrino.android.repository.PostsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class PostViewModel(
        application: Application,
        internal var selectedPostModel: PostModel?,
        private val id: Long?
) : AndroidViewModel(application) {
    /**
     * Backing field for postModel; it is set with value on the main thread and with postValue from
     * IO work.
     */
    internal var _postModel = MutableLiveData<PostModel>()
    val postModel: MutableLiveData<PostModel>
        get() = _postModel

    internal var _categoryModels = MutableLiveData<List<CategoryModel>>()
    val categoryModels: LiveData<List<CategoryModel>>
        get() = _categoryModels

    internal var _relatedPostModels = MutableLiveData<List<PostModel>>()
    val relatedPostModels: LiveData<List<PostModel>>
        get() = _relatedPostModels

    /**
     * A SupervisorJob keeps a failing child coroutine from cancelling its siblings, and onCleared
     * cancels them all.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * Coroutines start on the main thread, and each fetch then switches to Dispatchers.IO for its
     * database work.
     */
    private val viewModelScope = CoroutineScope(viewModelJob + Dispatchers.Main)
    private val postsRepository: PostsRepository

    /**
     * Lets the caller pass the optional post and id into the constructor; any other ViewModel
     * class is refused with IllegalArgumentException.
     */
    class Factory(
            private val application: Application,
            private val postModel: PostModel?,
            private val id: Long?
    ) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PostViewModel::class.java)) {
                return PostViewModel(application, postModel, id) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }

    /**
     * Looks up the post by id, stores it as selectedPostModel, publishes it, and then starts both
     * dependent queries.
     */
    private fun fetchPost(application: Application, id: Long) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val postDao = getDatabase(application).postDao
                selectedPostModel = postDao.find(id)?.asPostModel()
                // postValue is used because this block runs on an IO thread, where setting value
                // directly is not allowed.
                _postModel.postValue(selectedPostModel)
                fetchCategories(application)
                fetchRelatedPosts(application)
            }
        }
    }

    /**
     * Turns the post's category id list into an Int array for the DAO and publishes the matching
     * categories.
     */
    internal fun fetchCategories(application: Application) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // lb_categories is a comma-separated list of integers, like "3,5"; an empty one
                // reads as category 0, which matches nothing.
                val categoryIds: List<Int> = _postModel.value?.lb_categories?.split(",")?.map { if (it.isEmpty()) 0 else it.toInt() }!!
                _categoryModels.postValue(getDatabase(application).categoryDao.getByCategories(categoryIds.toTypedArray<Int?>()).asCategoryModel())
            }
        }
    }

    internal fun fetchRelatedPosts(application: Application) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val categoryIds: List<Int> = _postModel.value?.lb_categories?.split(",")?.map { if (it.isEmpty()) 0 else it.toInt() }!!
                // The current post's id is excluded from its own related posts.
                val id: Long? = selectedPostModel?.id

                // Match posts sharing any category with the comma-separated lb_categories column
                val statements = ArrayList<String>()
                for (categoryId in categoryIds) {
                    // Wrapping both the column and the id in commas makes the LIKE match whole ids
                    // only: for categoryId 3, ",3,5," matches "%,3,%" but ",13," does not.
                    val statement = "(',' || lb_categories || ',' like '%," + categoryId.toString() + ",%')"
                    statements.add(statement)
                }
                // For ids [3,5] and post id 42 this gives "((…'%,3,%') OR (…'%,5,%')) AND id!=42",
                // so a post sharing any one category qualifies.
                val statementsStr = "(" + statements.joinToString(" OR ") + ")" + " AND id!=" + id
                // The newest ten matches by id are kept.
                val queryString = "select * from post where $statementsStr order by id desc limit 10"

                _relatedPostModels.postValue(getDatabase(application).postDao.getRelatedPosts(SimpleSQLiteQuery(queryString)).asPostModel())
            }
        }
    }

    /**
     * fetchPost runs after refreshPosts returns, so the read sees whatever the refresh stored.
     */
    private fun refreshPostFromRepository(application: Application, id: Long) {
        viewModelScope.launch {
            try {
                postsRepository.refreshPosts(false)
                fetchPost(application, id)
            } catch (networkError: IOException) {
                // Only IOException is caught here; any other failure still propagates. The post
                // stored before the failed refresh is still shown.
                Log.i("Acme Error", networkError.toString())
                fetchPost(application, id)
            }
        }
    }

    init {
        if (selectedPostModel != null) {
            // Set synchronously because fetchCategories and fetchRelatedPosts read
            // _postModel.value.
            _postModel.value = selectedPostModel
            fetchCategories(application)
            fetchRelatedPosts(application)
        } else {
            _postModel.value = selectedPostModel
            // With neither a post nor an id, nothing is loaded and postModel stays null.
            if (id != null) {
                refreshPostFromRepository(application, id)
            }
        }

        val database = getDatabase(application)
        val prefs: SharedPreferences = application.getSharedPreferences(
                application.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
        )
        // Assigned after the calls above; the refresh coroutine reaches it only when the main
        // dispatcher runs the launched block.
        postsRepository = PostsRepository(database, prefs, false, false, 0, "", -1, -1)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any fetch still running once the ViewModel is discarded.
        viewModelJob.cancel()
    }
}
