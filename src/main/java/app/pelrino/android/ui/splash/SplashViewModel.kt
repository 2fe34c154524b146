/*
 * Fills the local database with categories and posts from their repositories when the splash view
 * model is created, then tells the screen to finish. The constructor starts one main-thread
 * coroutine that launches the category refresh, then the post refresh, then schedules the finish
 * event. Each refresh starts its own child coroutine and returns at once, so the event is
 * scheduled without waiting for either refresh to complete.
 */
package app.pelrino.android.ui.splash

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pelrino.android.R
import app.pelrino.android.database.getDatabase
import app.pelrino.android.repository.CategoriesRepository
import app.pelrino.android.repository.PostsRepository
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Delay in milliseconds before the finish event. It is read when the init coroutine reaches
     * postDelayed, so with 0 the event is posted on the next pass of the main message queue.
     */
    internal var SPLASH_TIME_OUT: Long = 0L

    private val viewModelJob = Job()
    /**
     * Coroutines run on the main dispatcher so they can set LiveData values directly, and each
     * coroutine started here is a child of viewModelJob.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    internal val _event = MutableLiveData<Pair<String, String>>()
    /**
     * The only value the shown code emits is Pair("on", "finish").
     */
    val event: MutableLiveData<Pair<String, String>> get() = _event

    init {
        uiScope.launch {
            refreshCategoriesFromRepository()
            refreshPostsFromRepository()
            // Under Dispatchers.Main the current looper is the main looper. The Handler therefore
            // runs the callback on the UI thread, where assigning value is allowed.
            Looper.myLooper()?.let {
                Handler(it).postDelayed({
                    _event.value = Pair("on", "finish")
                }, SPLASH_TIME_OUT)
            }
        }
    }

    internal suspend fun refreshPostsFromRepository() {
        val application = getApplication<Application>()
        val applicationContext = application.applicationContext
        // Because the work is launched rather than run inline, the suspend call resumes its caller
        // before the refresh finishes.
        uiScope.launch {
            try {
                val database = getDatabase(applicationContext)

                val preferenceFileKey = applicationContext.getString(R.string.preference_file_key)
                val sharedPreferences = applicationContext.getSharedPreferences(
                        preferenceFileKey, Context.MODE_PRIVATE)

                val postsRepository = PostsRepository(database,
                        sharedPreferences, false, false, 0, "")
                postsRepository.refreshPosts(false)
            } catch (networkError: IOException) {
                Log.i("Acme Error", networkError.toString())
            }
        }
    }

    internal suspend fun refreshCategoriesFromRepository() {
        val application = getApplication<Application>()
        val applicationContext = application.applicationContext
        // Same launch-and-return pattern as the post refresh, so the category and post refreshes
        // can overlap.
        uiScope.launch {
            try {
                val database = getDatabase(applicationContext)

                val preferenceFileKey = applicationContext.getString(R.string.preference_file_key)
                val sharedPreferences = applicationContext.getSharedPreferences(
                        preferenceFileKey, Context.MODE_PRIVATE)

                val categoriesRepository = CategoriesRepository(database,
                        sharedPreferences)

                categoriesRepository.refreshCategories()
            } catch (networkError: IOException) {
                Log.i("Acme Error", networkError.toString())
            }

        }
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check passes for SplashViewModel or any of its supertypes, so a request for
            // ViewModel::class.java also gets a SplashViewModel.
            if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                return SplashViewModel(application) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
