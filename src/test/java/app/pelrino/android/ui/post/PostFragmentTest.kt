/*
 * Drives the post screen inside MainActivity over a fixed set of stored posts and two categories.
 * setUp serves the data, syncs the categories and waits until the last post is stored. open then
 * navigates with a stored post as its argument, as a list click does, and returns the screen's
 * PostViewModel so a test can wait on its values. The tests cover content, chips, related posts,
 * the analytics hit, sharing, a video kept across a pause, a post without categories and opening
 * by id and title.
 */
package app.pelrino.android.ui.post

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.App
import app.pelrino.android.Host
import app.pelrino.android.MainActivity
import app.pelrino.android.R
import app.pelrino.android.database.asPostModel
import app.pelrino.android.database.getDatabase
import app.pelrino.android.domain.PostModel
import app.pelrino.android.ui.posts.PostsAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PostFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        val posts = JSONArray()
        for (id in 1L..12L) posts.put(Host.post(id, "5"))
        posts.put(Host.post(13, "5,3"))
        // Post 20's content puts a status link in its own paragraph, which the screen is expected
        // to turn into a tweet embed.
        posts.put(Host.post(20, "3,5", content = "<p>Raipur hosts the final.</p><p>https://twitter.com/pelrino/status/1234567890</p>"))
        posts.put(Host.post(21, "3", video = "abc123XYZ_0"))
        // Post 22 has an empty category list.
        posts.put(Host.post(22, ""))
        Host.start(JSONArray().put(Host.category(3, "Bhopal")).put(Host.category(5, "Gwalior", "#2E7D32")), posts)
        Host.syncCategories()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Post 22 is the last post served, so once it can be found the earlier ones are expected
        // to be stored as well.
        Host.waitFor { Host.offMain { getDatabase(activity).postDao.find(22) } != null }
    }

    /** Opens the stored post as a list click does and gives its screen's view model. */
    private fun open(id: Long): PostViewModel {
        val post = Host.offMain { getDatabase(activity).postDao.find(id)!!.asPostModel() }
        navController().navigate(R.id.action_nav_main_to_nav_post, bundleOf("post" to post))
        Host.waitFor { true }
        // The primary navigation fragment of the nav host is the screen just opened. A provider
        // built on it returns the view model that screen already uses.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        return ViewModelProvider(fragment).get(PostViewModel::class.java)
    }

    private fun navController() = activity.findNavController(R.id.nav_host_fragment)
    private fun toolbarTitle() = activity.findViewById<MaterialToolbar>(R.id.toolbar).title.toString()
    /**
     * Gives the HTML last loaded into the content WebView, or an empty string if nothing has been
     * loaded yet.
     */
    private fun loadedHtml() = shadowOf(activity.findViewById<WebView>(R.id.content)).lastLoadDataWithBaseURL?.data ?: ""

    @Test
    fun showsThePostWithChipsRelatedPostsShareAndAnalytics() {
        open(20)
        val chips = activity.findViewById<ChipGroup>(R.id.categories)
        val related = activity.findViewById<RecyclerView>(R.id.related_posts)
        fun relatedIds() = (related.adapter as PostsAdapter).currentList.map { it.id }
        Host.waitFor { chips.childCount > 0 && relatedIds().isNotEmpty() }

        assertEquals("Post 20", toolbarTitle())
        assertTrue(loadedHtml().contains("Raipur hosts the final."))
        assertTrue(loadedHtml().contains("twttr.widgets.createTweet('1234567890'"))
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.thumbnail).visibility)
        assertEquals(View.GONE, activity.findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility)
        assertEquals(listOf("Bhopal", "Gwalior"), (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })
        // Post 20 lists categories 3 and 5. The expected related posts are 21, which is in
        // category 3 only, then the category 5 posts from 13 down to 5, ten posts in all. Post 20
        // itself, post 22 and posts 1 to 4 are not in the list.
        assertEquals(listOf(21L) + (13L downTo 5L), relatedIds())

        val hit = (activity.application as App).getDefaultTracker()!!.sentHits.last()
        // The event category and the page path use category 3, the first in the post's list, in
        // lowercase. The page title gets the (APP) suffix.
        assertEquals(mapOf("&t" to "event", "&ec" to "bhopal", "&ea" to "Post", "&dt" to "Post 20 (APP)", "&dp" to "/bhopal/post-20"), hit)

        activity.findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://portal.example/bhopal/post-20", send.getStringExtra(Intent.EXTRA_TEXT))

        // Opening a related post swaps the screen's content. Post 21 has a video, so the player is
        // shown and the thumbnail is hidden.
        related.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clickable_overlay).performClick()
        Host.waitFor { true }
        assertEquals(R.id.nav_post, navController().currentDestination!!.id)
        assertEquals(21L, navController().currentBackStackEntry!!.arguments!!.getParcelable<PostModel>("post")!!.id)
        assertEquals("Post 21", toolbarTitle())
        Host.waitFor { loadedHtml().contains("Text of post 21") }
        assertEquals(View.VISIBLE, activity.findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility)
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.thumbnail).visibility)
    }

    @Test
    fun videoOutlastsAPauseAndAClosedPostLeavesNoObserver() {
        val categories = open(21).categoryModels
        Host.waitFor { categories.value != null }
        // Pausing and resuming the activity must leave the player's inner WebView in place.
        controller.pause().resume()
        fun hasWebView(view: View): Boolean = view is WebView || (view is ViewGroup && (0 until view.childCount).any { hasWebView(view.getChildAt(it)) })
        assertTrue(hasWebView(activity.findViewById<YouTubePlayerView>(R.id.youtube_player_view)))
        navController().popBackStack()
        Host.waitFor { true }
        // Once the screen is popped, nothing may still observe the category values it used.
        assertFalse(categories.hasObservers())
    }

    @Test
    fun opensAPostWithoutCategories() {
        val viewModel = open(22)
        Host.waitFor { viewModel.categoryModels.value != null && viewModel.relatedPostModels.value != null }
        assertEquals(0, activity.findViewById<ChipGroup>(R.id.categories).childCount)
        assertTrue(loadedHtml().contains("Text of post 22"))
    }

    @Test
    fun opensByIdAndTitleAfterARefresh() {
        // Only an id and a title are passed, with no post argument. The title comes from the
        // argument, and the content is expected to come from stored post 12.
        navController().navigate(R.id.nav_post, bundleOf("id" to 12L, "title" to "Breaking"))
        Host.waitFor { true }
        assertEquals("Breaking", toolbarTitle())
        Host.waitFor { loadedHtml().contains("Text of post 12") }
    }
}
