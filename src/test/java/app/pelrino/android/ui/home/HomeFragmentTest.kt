/*
 * Starts MainActivity over 30 posts in one category and checks the home screen. The featured list
 * shows the first five featured posts and the latest list shows the first twenty. Tapping a row
 * navigates to the post screen with that post as its argument.
 */
package app.pelrino.android.ui.home

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.Host
import app.pelrino.android.MainActivity
import app.pelrino.android.R
import app.pelrino.android.databinding.PostsHeaderBinding
import app.pelrino.android.databinding.PostsItemBinding
import app.pelrino.android.domain.PostModel
import app.pelrino.android.ui.posts.PostsAdapter
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun showsFeaturedAndLatestPostsAndOpensATappedPost() {
        val posts = JSONArray()
        // Every third id is featured, so the featured ids run 3, 6, 9 and so on, ten in all.
        for (id in 1L..30L) posts.put(Host.post(id, "5", featured = if (id % 3 == 0L) 1 else 0))
        Host.start(JSONArray().put(Host.category(5, "Gwalior")), posts)
        Host.syncCategories()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val featured = activity.findViewById<RecyclerView>(R.id.featured_posts)
        val latest = activity.findViewById<RecyclerView>(R.id.latest_posts)
        fun ids(list: RecyclerView) = (list.adapter as PostsAdapter).currentList.map { it.id }
        // Waiting for these exact sizes shows that both lists are capped: ten posts are featured
        // but five are shown, and thirty exist but twenty are shown.
        Host.waitFor { ids(featured).size == 5 && ids(latest).size == 20 }
        assertEquals(listOf(3L, 6L, 9L, 12L, 15L), ids(featured))
        assertEquals((1L..20L).toList(), ids(latest))

        val first = latest.findViewHolderForAdapterPosition(0)!!.itemView
        val second = latest.findViewHolderForAdapterPosition(1)!!.itemView
        // Post 1, at position 0, is bound with the header layout, so the first plain item row
        // holds post 2.
        assertTrue(DataBindingUtil.getBinding<PostsHeaderBinding>(first) is PostsHeaderBinding)
        assertEquals("Post 2", DataBindingUtil.getBinding<PostsItemBinding>(second)!!.title.text)
        second.findViewById<View>(R.id.clickable_overlay).performClick()
        Host.waitFor { true }
        val navController = activity.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.nav_post, navController.currentDestination!!.id)
        assertEquals(2L, navController.currentBackStackEntry!!.arguments!!.getParcelable<PostModel>("post")!!.id)
    }
}
