package app.pelrino.android.ui.posts

import androidx.recyclerview.widget.DiffUtil
import app.pelrino.android.domain.PostModel

/**
 * Calculates difference between two lists and output a list of update operations that converts the first list into the second one
 */
class PostsDiffCallback : DiffUtil.ItemCallback<PostModel>() {

    /**
     * Posts are matched by id, so an edited post is updated in place instead of removed and
     * reinserted.
     */
    override fun areItemsTheSame(oldItem: PostModel, newItem: PostModel): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Relies on PostModel equality.
     */
    override fun areContentsTheSame(oldItem: PostModel, newItem: PostModel): Boolean {
        return oldItem == newItem
    }
}
