/*
 * Data-binding adapters that turn bound values into view state. They cover visibility that depends
 * on whether data is present, images loaded through Glide or a YouTube player, post HTML rendered
 * in a WebView with tweet links turned into embed scripts, category chips, and a post list whose
 * clicks navigate on from the current screen. Each adapter works on its own; data binding calls it
 * whenever its attributes change. One chip adapter reads from LiveData. The other looks up ids in
 * the database on a background coroutine and then adds the chips on the main thread.
 */
package app.pelrino.android.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.R
import app.pelrino.android.database.asCategoryModel
import app.pelrino.android.database.getDatabase
import app.pelrino.android.domain.CategoryModel
import app.pelrino.android.domain.PostModel
import app.pelrino.android.ui.posts.PostListener
import app.pelrino.android.ui.posts.PostsAdapter
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

/**
 * The visibility flag flips the rule. With true, the view shows only when posts is non-null. With
 * false, it shows only when posts is null, so one null value can reveal an empty-state view and
 * hide the content view.
 */
@BindingAdapter("onPost", "visibility")
fun postVisibility(
    view: View,
    posts: Any?,
    visibility: Boolean
) {
    if (posts != null) {
        if (visibility) view.visibility = View.VISIBLE else view.visibility = View.GONE
    } else {
        if (visibility) view.visibility = View.GONE else view.visibility = View.VISIBLE
    }
}

@BindingAdapter("imageUrl", "youtubeId", "hideThumb")
fun setImageUrl(view: View, url: String?, youtubeId: String?, hideThumb: Boolean?) {
    if (view is ImageView) {
        when {
            // With a non-blank YouTube id and hideThumb set, the image view is hidden entirely.
            // Otherwise it is made visible again, because a recycled view may have been hidden
            // earlier.
            !youtubeId.isNullOrBlank() && hideThumb!! -> {
                view.visibility = View.GONE
            }
            else -> {
                view.visibility = View.VISIBLE
                when {
                    !url.isNullOrEmpty() -> {
                        Glide.with(view.context)
                            .load(url)
                            .placeholder(R.drawable.placeholder)
                            .into(view)
                    }
                    !youtubeId.isNullOrEmpty() -> {
                        val imgUri = "https://img.youtube.com/vi/${youtubeId}/0.jpg"
                        Glide.with(view.context)
                            .load(imgUri)
                            .placeholder(R.drawable.placeholder)
                            .into(view)
                    }
                    else -> {
                        Glide
                            .with(view.context)
                            .load(R.drawable.placeholder)
                            .into(view)
                    }
                }
            }
        }
    } else if (view is YouTubePlayerView) {
            view.apply {
                visibility = View.VISIBLE
                addYouTubePlayerListener(object :
                    AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        youtubeId?.let {
                            // The video loads from 0 seconds and is paused straight away, so it is
                            // cued in the player but does not play until the user starts it.
                            youTubePlayer.loadVideo(
                                it,
                                0F
                            )
                            youTubePlayer.pause()
                        }
                    }
                })
            }

    }

}

private fun escapeJsString(value: String): String {
    val sb = StringBuilder()
    for (c in value) {
        if (c.code < 128 && c.isLetterOrDigit()) sb.append(c) else sb.append(String.format("\\u%04x", c.code))
    }
    return sb.toString()
}

// Dynamic news post content fix
@BindingAdapter("html")
fun setContent(webView: WebView, html: String?) {
    if (html != null) {

        // Only the top-level children of the body are checked. A tweet URL nested deeper stays
        // plain text.
        val elements = Jsoup.parse(html).body().children()
        var fixTwitter = ""
        // The element index gives each tweet container a unique id, so each createTweet call
        // targets its own div.
        var i = 0
        for (element in elements) {
            val htm = element.html()
            if (htm.startsWith("https://twitter.com/")) {
                val tweetId = htm.split("/")
                // tweetId looks like ["https:", "", "twitter.com", "<user>", "status", "<tweet id>"]
                val tweetEmbed =
                    if (tweetId.size == 6) "<div id=\"tweet_container_$i\"></div><script>twttr.widgets.createTweet('${escapeJsString(tweetId.last())}',document.getElementById('tweet_container_$i'));</script>" else element.toString()
                fixTwitter += tweetEmbed
            } else {
                fixTwitter += element.toString()
            }
            // The index grows for every element, not only tweets. Container ids may skip numbers,
            // but they never repeat.
            i++
        }

        // The rebuilt fragment is parsed again so it becomes a full document with a head, where
        // the font style and the widgets script can be added.
        val document = Jsoup.parse(fixTwitter)
        document.head().append(
            "<style> @font-face {" +
                    "font-family: 'NotoSans';" +
                    " src:url('fonts/NotoSans-Regular.ttf');" +
                    "} " +
                    "body {font-family: 'NotoSans', serif;font-size: medium;text-align:}" +
                    "</style> " +
                    "<script type='text/javascript' src='https://platform.twitter.com/widgets.js'></script>" +
                    " "
        )

        var customHtml = document.toString()

        // JavaScript must be on for the inline createTweet scripts and the widgets script to run
        // at all.
        webView.webChromeClient = WebChromeClient()
        webView.settings.apply {

            // Enable JavaScript execution
            javaScriptEnabled = true

            // Enable DOM storage
            domStorageEnabled = true

            // Enable loading external images
            loadsImagesAutomatically = true
        }

        // Load the HTML content with the base URL set to access asset fonts
        webView.loadDataWithBaseURL("file:///android_asset/", customHtml, "text/html", "UTF-8", null)
    }

}


@BindingAdapter("categoriesChip")
fun setCategoriesChip(chipGroup: ChipGroup, categories: LiveData<List<CategoryModel>>) {
    // One chip is added per category, and the group is not cleared first. Color.parseColor throws
    // IllegalArgumentException if category.color is not a color string it accepts, such as
    // "#RRGGBB".
    if (categories.value != null) {
        categories.value?.forEach { category ->
            val chip = Chip(chipGroup.context).apply {
                text = category.name
                chipBackgroundColor = ColorStateList.valueOf(Color.parseColor(category.color))
                setTextColor(Color.WHITE)
                textSize = 15f
            }
            chipGroup.addView(chip)
        }
    }
}

@BindingAdapter("lb_categories", "hideCategories")
fun setPostsCategoriesChip(chipGroup: ChipGroup, lb_categories: String, hideCategories: Boolean) {
    if (!hideCategories) {
        // A recycled row still holds the chips of the post it showed before.
        chipGroup.removeAllViews()
        // Both scopes share one Job. The database read runs off the main thread, while the chip
        // views are created and added on Main, because Android views may only be touched on the UI
        // thread.
        val job = Job()
        val backgroundScope = CoroutineScope(Dispatchers.Default + job)
        val uiScope = CoroutineScope(Dispatchers.Main + job)
        backgroundScope.launch {
            val categories =
                lb_categories.split(",").map { if (it.isEmpty()) 0 else it.toInt() }
            val database = getDatabase(chipGroup.context)
            val catDao = database.categoryDao
            val cats = catDao.getByCategories(categories.toTypedArray<Int?>()).asCategoryModel()
            cats.forEach { category ->
                uiScope.launch {
                    val chip = Chip(chipGroup.context).apply {

                        text = category.name
                        chipBackgroundColor =
                            ColorStateList.valueOf(Color.parseColor(category.color))
                        setTextColor(Color.WHITE)
                        textSize = 15f

                    }

                    chipGroup.addView(chip)
                }
            }
        }
    } else {
        // When categories are hidden, the group is collapsed and no lookup is started.
        chipGroup.visibility = View.GONE
    }
}

@BindingAdapter("linearLayoutManager", "recyclerViewList", "hideCategories")
fun setRecyclerViewList(
    recyclerView: RecyclerView,
    linearLayoutManager: LinearLayoutManager,
    posts: List<PostModel>,
    hideCategories: Boolean
) {
    // A new adapter is built on each binding. A click puts the post in a bundle under "post" and
    // uses the navigation action that matches the current destination. From any other destination,
    // the click does nothing.
    val adapter = PostsAdapter(PostListener { clickedPost, view ->

        val bundle = bundleOf("post" to clickedPost)
        if (Navigation.findNavController(recyclerView).currentDestination?.id == R.id.nav_posts) {
            Navigation.findNavController(recyclerView).navigate(R.id.action_nav_posts_to_nav_post, bundle)
        } else if (Navigation.findNavController(recyclerView).currentDestination?.id == R.id.nav_post) {
            Navigation.findNavController(recyclerView).navigate(R.id.action_nav_post_to_nav_post, bundle)
        } else if (Navigation.findNavController(recyclerView).currentDestination?.id == R.id.nav_main) {
            Navigation.findNavController(recyclerView).navigate(R.id.action_nav_main_to_nav_post, bundle)
        }
    }, false, hideCategories)
    with(recyclerView) {
        layoutManager = linearLayoutManager
        setHasFixedSize(true)
        this.adapter = adapter
    }
    // The list is handed over after the layout manager and adapter are attached, so the
    // RecyclerView can lay out the rows as soon as they arrive.
    adapter.submitList(posts)

}
