package app.pelrino.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.ui.posts.PostsAdapter
import app.pelrino.android.ui.splash.SplashActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Plays a phone launcher's part for build/start.sh (not one of the tests): with the backend
 * stand-in serving the data file (system property pelrino.data), it starts SplashActivity with the
 * phone permission granted, then the activity that the splash starts, prints the titles that the
 * home lists show and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class PhoneLauncher {

    @Test
    fun launch() {
        val data = JSONObject(File(System.getProperty("pelrino.data", "stubs/sample-data.json")).readText())
        Host.start(data.getJSONArray("categories"), data.getJSONArray("posts"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Splash: " + splash.findViewById<TextView>(R.id.splashMsg).text)
        Host.waitFor { splash.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        fun titles(id: Int) = (main.findViewById<RecyclerView>(id).adapter as PostsAdapter).currentList.map { it.title }
        Host.waitFor { titles(R.id.featured_posts).isNotEmpty() && titles(R.id.latest_posts).isNotEmpty() }
        println("Featured posts:\n  " + titles(R.id.featured_posts).joinToString("\n  "))
        println("Latest posts:\n  " + titles(R.id.latest_posts).joinToString("\n  "))

        val decor = main.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/home.png")
    }
}
