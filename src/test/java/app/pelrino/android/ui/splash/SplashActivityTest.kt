/*
 * Checks the three ways SplashActivity can start. With the phone permission and a network, it
 * syncs categories and posts, saves lastUpdated and starts MainActivity. Offline, it shows a
 * message and starts MainActivity a second later without making any request. Without the
 * permission, it asks for it, and a denial closes the splash without starting anything.
 */
package app.pelrino.android.ui.splash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.pelrino.android.Host
import app.pelrino.android.MainActivity
import app.pelrino.android.R
import app.pelrino.android.database.getDatabase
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(granted: Boolean): SplashActivity {
        // When granted is false, the permission is left unset, so the splash has to ask for it.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    @Test
    fun grantedAndOnlineSyncsIntoTheDatabaseAndOpensMain() {
        Host.start(JSONArray().put(Host.category(5, "Gwalior")),
                JSONArray().put(Host.post(1, "5")).put(Host.post(2, "3,5", updatedAt = "2026-12-02 08:00:00")))
        val activity = launch(granted = true)
        assertEquals(View.VISIBLE, activity.findViewById<ProgressBar>(R.id.progressBar1).visibility)
        val prefs = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val db = getDatabase(app)
        // Waits on both the preference and the category table before checking either of them.
        Host.waitFor { prefs.getString("lastUpdated", "") != "" && Host.offMain { db.categoryDao.find(5) != null } }
        assertEquals("2026-12-02 08:00:00", prefs.getString("lastUpdated", ""))
        assertEquals(listOf(1L, 2L), Host.offMain { listOfNotNull(db.postDao.find(1)?.id, db.postDao.find(2)?.id) })
        // A posts request with pageSize=750 is the first-run request that the repository test also
        // expects.
        Host.waitFor { Host.requests.any { "appPosts" in it && "pageSize=750" in it } }
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineSaysSoAndOpensMainAfterASecond() {
        Host.start()
        // A null active network makes the activity see no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = launch(granted = true)
        val message = activity.findViewById<TextView>(R.id.splashMsg)
        assertEquals("No Network Connection Detected.", message.text)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Advancing the main looper by one second runs the delayed step, which changes the message
        // and starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Starting App.", message.text)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(Host.requests.isEmpty())
    }

    @Test
    fun asksForThePhonePermissionClosesWhenDeniedAndAsksAgainOnTheNextStart() {
        Host.start()
        val activity = launch(granted = false)
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // Takes and discards any activity already started, so the null check after the denial sees
        // only what the denial caused.
        shadowOf(activity).nextStartedActivity
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED))
        // After the denial, the splash view can no longer be found, and the activity finishes
        // without starting another one.
        assertNull(activity.findViewById(R.id.splashMsg))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
        // With a rationale flagged as due, a fresh launch still requests the permission again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true)
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(launch(granted = false)).lastRequestedPermission.requestedPermissions[0])
    }
}
