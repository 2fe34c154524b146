package app.pelrino.android

import android.content.Context
import android.os.Looper
import app.pelrino.android.repository.CategoriesRepository
import app.pelrino.android.database.getDatabase
import com.google.firebase.FirebaseApp
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Plays the parts that a phone and the backend play: starts the backend stand-in (stubs/backend.py)
 * on this machine once, points the app's pelrino.backend setting at it, serves the data that a test
 * gives, and initialises Firebase as FirebaseInitProvider does on a phone.
 */
object Host {
    private val dataFile: File = File.createTempFile("pelrino-data", ".json").apply { deleteOnExit() }
    /** The request lines the backend has logged, oldest first. */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())

    init {
        serve(JSONArray(), JSONArray())
        val process = ProcessBuilder("python3", "stubs/backend.py", dataFile.path).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val port = process.inputStream.bufferedReader().readLine()
        Thread {
            process.errorStream.bufferedReader().forEachLine { if ("GET" in it) requests.add(URLDecoder.decode(it, "UTF-8")) }
        }.apply { isDaemon = true }.start()
        System.setProperty("pelrino.backend", "http://127.0.0.1:$port/api/")
    }

    /** Starts a test: the backend serves these records and the database is empty. */
    fun serve(categories: JSONArray, posts: JSONArray) {
        dataFile.writeText(JSONObject().put("categories", categories).put("posts", posts).toString())
        requests.clear()
    }

    fun start(categories: JSONArray = JSONArray(), posts: JSONArray = JSONArray()) {
        serve(categories, posts)
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        offMain { getDatabase(app).clearAllTables() }
    }

    /** Stores the served categories as the splash screen's sync does. */
    fun syncCategories() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        runBlocking { CategoriesRepository(getDatabase(app), prefs).refreshCategories() }
    }

    /** Runs the block on another thread, as Room wants for its queries. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching(block) }
        thread.start()
        thread.join(TimeUnit.SECONDS.toMillis(20))
        return result!!.getOrThrow()
    }

    /** Runs the main looper until the condition holds, for up to 20 seconds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the drawer item with this identifier, at the top level or in a group, as the library does. */
    fun clickDrawerItem(activity: MainActivity, identifier: Long): Boolean {
        val slider = activity.findViewById<MaterialDrawerSliderView>(R.id.slider)
        val items = slider.itemAdapter.adapterItems.flatMap { listOf(it) + it.subItems.map { sub -> sub as IDrawerItem<*> } }
        val item = items.first { it.identifier == identifier }
        return slider.onDrawerItemClickListener!!.invoke(null, item, items.indexOf(item))
    }

    fun category(id: Long, name: String, color: String? = "#1565C0"): JSONObject =
            JSONObject().put("id", id).put("name", name).put("slug", name.lowercase())
                    .put("parent_id", 0).put("color", color ?: JSONObject.NULL)

    fun post(id: Long, categories: String, featured: Int = 0, updatedAt: String = "2026-12-01 10:00:$id",
             video: String = "", content: String = "<p>Text of post $id</p>"): JSONObject =
            JSONObject().put("id", id).put("title", "Post $id").put("slug", "post-$id")
                    .put("content", content).put("published_at", "2026-12-01")
                    .put("updated_at", updatedAt).put("lb_breaking", 0).put("lb_featured", featured)
                    .put("lb_featured_images", "").put("lb_featured_video", video)
                    .put("lb_categories", categories)
}
