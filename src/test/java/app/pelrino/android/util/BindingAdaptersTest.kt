/*
 * Checks the binding adapters outside any screen. The cases cover the HTML built for a WebView,
 * chips filled from a category id list and rebound to another, a list whose row click navigates
 * once, and the rules that decide whether a thumbnail shows.
 */
package app.pelrino.android.util

import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.Host
import app.pelrino.android.MainActivity
import app.pelrino.android.R
import app.pelrino.android.domain.PostModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindingAdaptersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun contentTurnsStatusLinksIntoTweetEmbedsAndKeepsTheRest() {
        val webView = WebView(context)
        // Null content loads nothing.
        setContent(webView, null)
        assertNull(shadowOf(webView).lastLoadDataWithBaseURL)
        // Only the status link becomes an embed. The profile link without /status/ is kept as
        // plain text.
        setContent(webView, "<p>Intro</p><p>https://twitter.com/user/status/42</p><p>https://twitter.com/user</p>")
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", loaded.baseUrl)
        assertTrue(loaded.data.contains("<p>Intro</p>"))
        // Embeds are numbered from 1, and each is bound to its own container by id using the
        // status number.
        assertTrue(loaded.data.contains("twttr.widgets.createTweet('42',document.getElementById('tweet_container_1'))"))
        assertTrue(loaded.data.contains("<p>https://twitter.com/user</p>"))
        // The page loads the widget script, which is why JavaScript has to be enabled.
        assertTrue(loaded.data.contains("platform.twitter.com/widgets.js"))
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun reboundRowShowsOnlyItsOwnPostsChips() {
        Host.start(JSONArray().put(Host.category(3, "Bhopal")).put(Host.category(5, "Gwalior")))
        Host.syncCategories()
        // Chip views need a themed context to inflate with the app's style.
        val chips = ChipGroup(ContextThemeWrapper(context, R.style.Theme_Pelrino))
        fun names() = (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() }
        setPostsCategoriesChip(chips, "3", false)
        Host.waitFor { chips.childCount > 0 }
        // Rebinding the same group with another list must drop the first list's chips, as happens
        // when a row is recycled.
        setPostsCategoriesChip(chips, "5", false)
        Host.waitFor { "Gwalior" in names() }
        // Only Gwalior remains, so the load for category 3 added nothing after the rebind.
        assertEquals(listOf("Gwalior"), names())
    }

    @Test
    fun listClickOpensThePostOnce() {
        Host.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        navController.navigate(R.id.nav_posts)
        val list = RecyclerView(activity)
        // The list is not attached to the activity, so the nav controller is set on it directly
        // for the click to find.
        Navigation.setViewNavController(list, navController)
        setRecyclerViewList(list, LinearLayoutManager(activity), listOf(PostModel(1, "Post 1", "post-1", "<p>Text</p>", "", 0, 0, "", "", "5")), true)
        // Measuring and laying out the list creates its view holders; without this, position 0
        // would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clickable_overlay).performClick()
        assertEquals(R.id.nav_post, navController.currentDestination!!.id)
        // A single pop returns to the posts screen, so the click navigated exactly once.
        navController.popBackStack()
        assertEquals(R.id.nav_posts, navController.currentDestination!!.id)
    }

    @Test
    fun thumbnailIsHiddenOnlyForAVideoThatTakesItsPlace() {
        val image = ImageView(context)
        // A video with the flag set hides the thumbnail, while the same video without the flag
        // shows it.
        setImageUrl(image, "", "abc", true)
        assertEquals(View.GONE, image.visibility)
        setImageUrl(image, "", "abc", false)
        assertEquals(View.VISIBLE, image.visibility)
        image.visibility = View.GONE
        // A blank video does not hide an image even with the flag set, and the visibility is reset
        // to shown.
        setImageUrl(image, "https://img.example/a.jpg", " ", true)
        assertEquals(View.VISIBLE, image.visibility)
    }
}
