/*
 * Checks the category screen opened from the drawer, and the title fallback of getTitle. Six newer
 * posts are stored first, and then the backend also serves three older ones. Category 5 shows its
 * stored posts, and flinging to the end loads older posts through an id filter without moving
 * lastUpdated.
 */
package app.pelrino.android.ui.posts

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.Host
import app.pelrino.android.MainActivity
import app.pelrino.android.R
import app.pelrino.android.database.getDatabase
import app.pelrino.android.util.getTitle
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PostsFragmentTest {

    @Test
    fun drawerCategoryShowsItsTitleAndPostsAndLoadsOlderOnScroll() {
        val categories = JSONArray().put(Host.category(3, "Bhopal")).put(Host.category(5, "Gwalior"))
        val newer = JSONArray()
        listOf(50L to "5", 51L to "3,5", 52L to "3", 53L to "5", 54L to "5", 55L to "3,5")
                .forEach { (id, cats) -> newer.put(Host.post(id, cats, updatedAt = "2026-12-05 10:00:$id")) }
        Host.start(categories, newer)
        Host.syncCategories()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = getDatabase(activity)
        Host.waitFor { Host.offMain { db.postDao.find(55) } != null }

        // Re-parsing copies the newer posts before the older ones are added. The backend then
        // holds all nine posts while the database holds six.
        val all = JSONArray(newer.toString())
        listOf(40L to "5", 41L to "3,5", 42L to "3").forEach { (id, cats) -> all.put(Host.post(id, cats)) }
        Host.serve(categories, all)
        assertTrue(Host.clickDrawerItem(activity, 5))
        Host.waitFor { true }
        assertEquals(R.id.nav_posts, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        val title = activity.findViewById<TextView>(R.id.title)
        assertEquals("Gwalior", title.text)
        assertEquals(View.VISIBLE, title.visibility)
        val list = activity.findViewById<RecyclerView>(R.id.posts)
        fun ids() = (list.adapter as PostsAdapter).currentList.map { it.id }
        Host.waitFor { ids().isNotEmpty() }
        // Posts 51 and 55, whose list is 3,5, are not among the expected posts, although they are
        // stored.
        assertEquals(listOf(50L, 53L, 54L), ids())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_spinner).visibility)

        val prefs = activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val lastUpdated = prefs.getString("lastUpdated", "")
        list.fling(0, 5000)
        // The older page puts post 40 at the front, and post 41, listed under 3,5, is not
        // expected.
        Host.waitFor { 40L in ids() }
        assertEquals(listOf(40L, 50L, 53L, 54L), ids())
        Host.waitFor { Host.requests.any { """[["id","<","54"],["category_id","5"]]""" in it } }
        // Post 42 is only in category 3 and is not stored. lastUpdated is unchanged, so loading
        // older posts leaves the sync point as it was.
        assertEquals(null, Host.offMain { db.postDao.find(42) })
        assertEquals(lastUpdated, prefs.getString("lastUpdated", ""))
    }

    @Test
    fun titleFallsBackToTheAppNameForIdsWithoutOne() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Gwalior", getTitle(context, 5))
        assertEquals("Editorial", getTitle(context, 97))
        // Only ids 5 and 97 have titles here. Every other id tried, including 0 and a negative
        // one, gives the app name.
        for (id in listOf(0, 1, 17, 21, 22, 99, -5)) assertEquals("Pelrino", getTitle(context, id))
    }
}
