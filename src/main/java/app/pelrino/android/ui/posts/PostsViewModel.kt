/*
 * Exposes posts read from a PostsRepository, which is built from the constructor's filters, the
 * app database and the app's shared preferences file. A refresh starts as soon as the view model
 * is created. Refreshes run on a main-dispatcher scope that the view model owns, and onCleared
 * cancels that scope's job so pending refreshes stop. The nested Factory carries the same five
 * arguments so that a ViewModelProvider can create the view model with them.
 */
package app.pelrino.android.ui.posts

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pelrino.android.R
import app.pelrino.android.database.getDatabase
import app.pelrino.android.domain.PostModel
import app.pelrino.android.repository.PostsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.IOException

class PostsViewModel(
        application: Application,
        isBreaking: Boolean,
        isFeatured: Boolean,
        category_id: Int,
        category_ids: String
) : AndroidViewModel(application) {

    private val postsRepository: PostsRepository =
            PostsRepository(getDatabase(application), application.getSharedPreferences(application.getString(R.string.preference_file_key), Context.MODE_PRIVATE), isBreaking, isFeatured, category_id, category_ids)

    /**
     * This is taken once from the repository, and the class assigns no values to it; new lists
     * come from the repository.
     */
    val posts: LiveData<List<PostModel>> = postsRepository.posts

    private val viewModelJob = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed refresh from cancelling the scope, so later refreshes can
     * still launch.
     */
    private val viewModelScope = CoroutineScope(viewModelJob + Dispatchers.Main)

    /**
     * This runs on construction with loadMore set to false, so the first load is a plain refresh
     * rather than a request for older posts.
     */
    init {
        refreshDataFromRepository(false)
    }

    /**
     * Refresh the posts from the posts repository; loadMore asks for older posts
     */
    fun refreshDataFromRepository(loadMore: Boolean) {
        viewModelScope.launch {
            try {
                postsRepository.refreshPosts(loadMore)
            } catch (networkError: IOException) {
                Log.i("Acme Error", networkError.toString())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * Factory for constructing PostsViewModel with parameters
     */
    class Factory(
            private val application: Application,
            private val isBreaking: Boolean,
            private val isFeatured: Boolean,
            private val category_id: Int,
            private val category_ids: String
    ) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A requested class that PostsViewModel cannot be assigned to gets an exception, so
            // this factory builds nothing else.
            if (modelClass.isAssignableFrom(PostsViewModel::class.java))
                return PostsViewModel(application, isBreaking, isFeatured, category_id, category_ids) as T
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
