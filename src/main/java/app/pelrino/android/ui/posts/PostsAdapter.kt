/*
 * Shows posts in a RecyclerView, using a header layout for the first row and an item layout for
 * every other row. ListAdapter keeps the current list and uses PostsDiffCallback to work out the
 * updates when a new list is submitted. getItemViewType chooses the layout type for each position.
 * onCreateViewHolder passes that type to ViewHolder.from, and onBindViewHolder sends the post, the
 * shared click listener and the two display flags into the matching layout's binding.
 */
package app.pelrino.android.ui.posts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.databinding.PostsHeaderBinding
import app.pelrino.android.databinding.PostsItemBinding
import app.pelrino.android.domain.PostModel

class PostsAdapter(
    private val clickListener: PostListener,
    private val infiniteScroll: Boolean = true,
    private val hideCategories: Boolean = true
) :
    ListAdapter<PostModel, PostsAdapter.ViewHolder>(PostsDiffCallback()) {

    /**
     * Create new views (invoked by the linearLayoutManager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent, viewType)
    }

    /**
     * Replace the contents of a view (invoked by the linearLayoutManager)
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The divider is hidden only on the last row, and only when infiniteScroll is false: with
        // 5 items that is position 4, while the default of true never hides it.
        holder.bind(item, clickListener, !infiniteScroll && (position == itemCount - 1), hideCategories)
    }

    /**
     * Type 0 selects the header layout and type 1 the item layout, so only position 0 gets the
     * header.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        return 1
    }

    /**
     * Holds reference to the layout components and information
     */
    class ViewHolder private constructor(
        private val postsHeaderBinding: PostsHeaderBinding,
        private val postsItemBinding: PostsItemBinding,
        private val viewType: Int
    ) :
        RecyclerView.ViewHolder(
            if (viewType == 0) postsHeaderBinding.root else postsItemBinding.root
        ) {

        fun bind(item: PostModel, clickListener: PostListener, hideTileDivider: Boolean, hideCategories: Boolean) {
            if (viewType == 0) {
                postsHeaderBinding.postModel = item
                postsHeaderBinding.clickListener = clickListener
                if (hideTileDivider) postsHeaderBinding.tileDivider.visibility = View.GONE
                postsHeaderBinding.hideCategories = hideCategories
                postsHeaderBinding.executePendingBindings()
            } else {
                postsItemBinding.postModel = item
                postsItemBinding.clickListener = clickListener
                if (hideTileDivider) postsItemBinding.tileDivider.visibility = View.GONE
                postsItemBinding.hideCategories = hideCategories
                postsItemBinding.executePendingBindings()
            }
        }

        companion object {
            /**
             * Both bindings are inflated on every call, but only the root that matches viewType
             * becomes the holder's view.
             */
            fun from(parent: ViewGroup, viewType: Int): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val postsHeaderBinding =
                    PostsHeaderBinding.inflate(layoutInflater, parent, false)
                val postsItemBinding =
                    PostsItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(postsHeaderBinding, postsItemBinding, viewType)
            }
        }
    }
}
