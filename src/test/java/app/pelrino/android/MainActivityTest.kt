/*
 * Robolectric tests that drive MainActivity as a user would. Each test resets the backend data and
 * empties the database through Host.start, then builds the activity through its lifecycle. The
 * tests check the drawer items and where they navigate, the notification channel, the live stream
 * player and its link to the app bar, the info pages, category selection stored in shared
 * preferences, and the settings dialog's notification switch. Host.waitFor idles the main looper
 * so that queued navigation and writes finish before the assertions read state.
 */
package app.pelrino.android

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import app.pelrino.android.ui.info.WebPageFragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // This runs before the activity is built, so the served data and the database are reset
        // before the activity starts.
        Host.start()
        // Robolectric's setup() drives create, start, post-create, resume and visible, so the
        // views and the navigation host exist afterwards.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    private fun navController() = activity.findNavController(R.id.nav_host_fragment)

    private fun prefs() = activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    @Test
    fun startsWithDrawerHomeChannelAndPlayingStreamThatDestroyReleases() {
        val slider = activity.findViewById<MaterialDrawerSliderView>(R.id.slider)
        // Only positive identifiers are compared, in adapter order; items without a positive
        // identifier drop out.
        assertEquals(listOf(1L, 2L, 11L, 26L, 20L, 19L, 97L, 504L, 505L, 506L, 507L, 510L),
                slider.itemAdapter.adapterItems.map { it.identifier }.filter { it > 0 })
        // Sub-items of the two groups are counted separately, because the top-level list above
        // does not include them.
        assertEquals(8, slider.itemAdapter.adapterItems[1].subItems.size)
        assertEquals(5, slider.itemAdapter.adapterItems[2].subItems.size)
        assertNotNull(slider.headerView)
        assertEquals(R.id.nav_main, navController().currentDestination!!.id)
        val channel = activity.getSystemService(NotificationManager::class.java).getNotificationChannel("pelrino_channel")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        val player = activity.findViewById<PlayerView>(R.id.video_view).player!!
        assertEquals("https://live.example/stream/playlist.m3u8", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        // The playback thread is captured before destroy so that the test can tell afterwards
        // whether the player was released.
        val playback = (player as ExoPlayer).playbackLooper.thread
        controller.destroy()
        // The test passes only when that thread ends, which shows that destroying the activity
        // released the player.
        Host.waitFor { !playback.isAlive }
    }

    @Test
    fun playerHidesWhenTheAppBarCollapsesAndShowsWhenItExpands() {
        val appBar = activity.findViewById<AppBarLayout>(R.id.appBarLayout)
        val playerView = activity.findViewById<PlayerView>(R.id.video_view)
        // Each expand or collapse is followed by a measure and layout of the whole window at 480
        // by 800 pixels, so the new app bar offset is applied before the player's visibility is
        // read.
        fun setExpanded(expanded: Boolean) {
            appBar.setExpanded(expanded, false)
            val decor = activity.window.decorView
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 480, 800)
        }
        setExpanded(false)
        assertEquals(View.GONE, playerView.visibility)
        setExpanded(true)
        assertEquals(View.VISIBLE, playerView.visibility)
    }

    @Test
    fun infoItemsOpenTheirPageInTheWebPageScreen() {
        val pages = mapOf(504L to "about", 505L to "contact", 506L to "privacy-policy", 507L to "cookie-policy")
        for ((identifier, page) in pages) {
            assertTrue(Host.clickDrawerItem(activity, identifier))
            // A condition that already holds still idles the main looper once, which lets the
            // navigation finish.
            Host.waitFor { true }
            assertEquals(R.id.nav_info, navController().currentDestination!!.id)
            // The shown destination lives in the nav host's child fragment manager as its primary
            // navigation fragment.
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    .childFragmentManager.primaryNavigationFragment as WebPageFragment
            assertEquals("https://app.example/$page.htm", shadowOf(fragment.view as WebView).lastLoadedUrl)
        }
    }

    @Test
    fun homeAndGroupItemsAreLeftToTheDrawerAndCategoriesOpenTheirPosts() {
        // The home item (1) and the group item (2) return false, leave the destination on nav_main
        // and leave category_id unset, as the -1 default shows.
        assertFalse(Host.clickDrawerItem(activity, 1))
        assertFalse(Host.clickDrawerItem(activity, 2))
        assertEquals(R.id.nav_main, navController().currentDestination!!.id)
        assertEquals(-1, prefs().getInt("category_id", -1))
        // Category item 19 is handled: its id is saved as category_id and the posts screen opens.
        assertTrue(Host.clickDrawerItem(activity, 19))
        assertEquals(19, prefs().getInt("category_id", -1))
        assertEquals(R.id.nav_posts, navController().currentDestination!!.id)
    }

    @Test
    fun settingsDialogShowsAndSavesTheNotificationSwitch() {
        fun openSettings(): Pair<AlertDialog, SwitchMaterial> {
            assertTrue(Host.clickDrawerItem(activity, 510))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            return dialog to dialog.findViewById<SwitchMaterial>(R.id.notification)!!
        }
        // These are vars so the second opening can reuse the same names.
        var (dialog, switch) = openSettings()
        assertTrue(switch.isChecked)
        switch.isChecked = false
        // Cancelling discards the toggle, so the stored value stays true and the next opening
        // shows the switch checked again.
        dialog.cancel()
        assertTrue(prefs().getBoolean("isNotificationEnabled", true))

        openSettings().let { dialog = it.first; switch = it.second }
        assertTrue(switch.isChecked)
        switch.isChecked = false
        // Only the positive button saves. waitFor lets queued work finish before the preference is
        // read, and reopening the dialog shows the saved off state.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.waitFor { true }
        assertFalse(prefs().getBoolean("isNotificationEnabled", true))
        assertFalse(openSettings().second.isChecked)
    }
}
