package app.pelrino.android.util

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindingAdaptersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun contentTurnsStatusLinksIntoTweetEmbedsAndKeepsTheRest() {
        val webView = WebView(context)
        setContent(webView, null)
        assertNull(shadowOf(webView).lastLoadDataWithBaseURL)
        setContent(webView, "<p>Intro</p><p>https://twitter.com/user/status/42</p><p>https://twitter.com/user</p>")
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", loaded.baseUrl)
        assertTrue(loaded.data.contains("<p>Intro</p>"))
        assertTrue(loaded.data.contains("twttr.widgets.createTweet('42',document.getElementById('tweet_container_1'))"))
        assertTrue(loaded.data.contains("<p>https://twitter.com/user</p>"))
        assertTrue(loaded.data.contains("platform.twitter.com/widgets.js"))
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun thumbnailIsHiddenOnlyForAVideoThatTakesItsPlace() {
        val image = ImageView(context)
        setImageUrl(image, "", "abc", true)
        assertEquals(View.GONE, image.visibility)
        setImageUrl(image, "", "abc", false)
        assertEquals(View.VISIBLE, image.visibility)
        image.visibility = View.GONE
        setImageUrl(image, "https://img.example/a.jpg", " ", true)
        assertEquals(View.VISIBLE, image.visibility)
    }
}
