/*
 * Wraps a lambda so data-bound post layouts can pass the tapped post and its view to it.
 */
package app.pelrino.android.ui.posts

import android.view.View
import app.pelrino.android.domain.PostModel

/**
 * Click listener for post items.
 */
class PostListener(val clickListener: (postModel: PostModel, view: View) -> Unit) {
    fun onClick(postModel: PostModel, view: View) = clickListener(postModel, view)
}
