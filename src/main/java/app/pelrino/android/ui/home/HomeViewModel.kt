/*
 * Holds two post lists for the home screen, each backed by its own PostsRepository over the same
 * database and shared preferences file. The repositories differ in the fourth constructor argument
 * and the final count, 20 for latest and 5 for featured. Views observe the repositories' posts
 * LiveData directly. On creation only the featured repository is refreshed, in a coroutine tied to
 * this view model's job, which onCleared cancels. The nested Factory exists because the
 * constructor needs an Application.
 */
package app.pelrino.android.ui.home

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

class HomeViewModel(
        application: Application
) : AndroidViewModel(application) {

    // Latest posts
    private val latestPostsRepository: PostsRepository =
            PostsRepository(getDatabase(application), application.getSharedPreferences(application.getString(R.string.preference_file_key), Context.MODE_PRIVATE), false, false, 0, "", 20)
    val latestPosts: LiveData<List<PostModel>> = latestPostsRepository.posts

    // Featured posts
    private val featuredPostsRepository =
            PostsRepository(getDatabase(application), application.getSharedPreferences(application.getString(R.string.preference_file_key), Context.MODE_PRIVATE), false, true, 0, "", 5)
    val featuredPosts: LiveData<List<PostModel>> = featuredPostsRepository.posts

    // coroutine for managing fetching posts from repository, ensuring that it runs on main thread
    private val viewModelJob = SupervisorJob()
    /**
     * Coroutines launched here start on the main thread, and the SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val viewModelScope = CoroutineScope(viewModelJob + Dispatchers.Main)

    init {
        // Whenever the view model is created, refresh the featured posts
        refreshFeaturedPostsFromRepository()
    }

    /**
     * Refresh the featured posts data from the posts repository
     */
    private fun refreshFeaturedPostsFromRepository() {
        viewModelScope.launch {
            try {

                // Only IOException is caught and logged here.
                featuredPostsRepository.refreshPosts(false)

            } catch (networkError: IOException) {
                // Log the network error
                Log.i("ExampleCo Error", networkError.toString())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any refresh still running so it does not outlive the view model.
        viewModelJob.cancel()
    }

    /**
     * Factory for constructing HomeViewModel with parameter
     */
    class Factory(
            private val application: Application
    ) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts HomeViewModel or any supertype of it; any other class throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(HomeViewModel::class.java))
                return HomeViewModel(application) as T
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
