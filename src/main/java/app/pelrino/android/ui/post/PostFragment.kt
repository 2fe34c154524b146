/*
 * Shows a single post screen. It reads either a post id with a title, or a full post, from the
 * fragment arguments, sets the activity toolbar title, collapses the app bar and builds a
 * PostViewModel from both values. When the view model publishes a non-empty category list, the
 * first category's slug is used to build the share link, the analytics page path and the event
 * category. Related posts flow from the view model's LiveData into a PostsAdapter, and tapping one
 * picks a navigation action by the current destination. The embedded player view is released in
 * onDestroyView.
 */
package app.pelrino.android.ui.post

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.App
import app.pelrino.android.R
import app.pelrino.android.databinding.PostFragmentBinding
import app.pelrino.android.domain.PostModel
import app.pelrino.android.ui.posts.PostListener
import app.pelrino.android.ui.posts.PostsAdapter
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

class PostFragment : Fragment() {

    private lateinit var viewModel: PostViewModel
    private lateinit var binding: PostFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireNotNull(this.activity)
        val application = activity.application

        binding = DataBindingUtil.inflate(inflater, R.layout.post_fragment, container, false)

        // getLong returns 0 when there is no "id" key, so a missing id falls through to the
        // parcelable post's title. postId is null only when the fragment has no arguments at all.
        val postId = arguments?.getLong("id", 0)
        val post = arguments?.getParcelable<PostModel>("post")

        // With id 42 and title "News" the toolbar shows "News". With id 0 or no id it shows
        // post?.title, which is null if no "post" was passed either.
        if (postId != null && postId > 0) {
            requireActivity().findViewById<MaterialToolbar>(R.id.toolbar).title = arguments?.getString("title")
        } else {
            requireActivity().findViewById<MaterialToolbar>(R.id.toolbar).title = post?.title
        }

        requireActivity().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)

        // Both values go to the factory even when post is null or postId is 0.
        val viewModelFactory =
            PostViewModel.Factory(
                application,
                post,
                postId
            )
        viewModel = ViewModelProvider(this, viewModelFactory).get(PostViewModel::class.java)

        // Binding to the view lifecycle limits LiveData updates in the layout to the time the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Tracks the post view and sets up sharing once the categories are known
        viewModel.categoryModels.observe(viewLifecycleOwner, Observer {
            // Null or empty lists are ignored, so tracking and the share listener wait for
            // categories. Each later non-empty emission sends another event and replaces the
            // listener.
            it?.takeIf { it.isNotEmpty() }?.let {
                // With a first category slug "sport" and a post slug "derby", the link ends in
                // "/sport/derby".
                val link = "https://portal.example/" + it.first().slug + "/" + post?.slug

                val tracker = (application as App).getDefaultTracker()

                tracker?.setTitle("${post?.title} (APP)")

                tracker?.setPage("/" + it.first().slug + "/" + post?.slug)

                tracker!!.send(HitBuilders.EventBuilder()
                    .setCategory(it.first().slug)
                    .setAction("Post")
                    .build())

                binding.share.setOnClickListener {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_SUBJECT, post?.title)
                        putExtra(Intent.EXTRA_TEXT, link)
                        type = "text/plain"
                    }
                    // A null title gives the chooser no custom heading.
                    startActivity(Intent.createChooser(shareIntent, null))
                }
            }
        })

        // Passing true as hideCategories asks the adapter to leave categories out of related post
        // rows.
        bindRecyclerView(binding.relatedPosts, viewModel.relatedPostModels, true)

        return binding.root
    }

    /**
     * Builds the adapter, attaches a vertical LinearLayoutManager and feeds the adapter from the
     * given LiveData.
     */
    private fun bindRecyclerView(recyclerView: RecyclerView, posts: LiveData<List<PostModel>>, hideCategories: Boolean) {
        val adapter =
            PostsAdapter(
                PostListener { post, _ ->
                    val bundle = bundleOf("post" to post)

                    // Each action is defined for a specific start destination, so the current
                    // destination id is checked before each navigate call.
                    if (findNavController().currentDestination?.id == R.id.nav_posts) {
                        findNavController().navigate(R.id.action_nav_posts_to_nav_post, bundle)
                    }

                    if (findNavController().currentDestination?.id == R.id.nav_post) {
                        findNavController().navigate(R.id.action_nav_post_to_nav_post, bundle)
                    }

                    if (findNavController().currentDestination?.id == R.id.nav_main) {
                        findNavController().navigate(R.id.action_nav_main_to_nav_post, bundle)
                    }
                },
                true,
                hideCategories
            )

        recyclerView.layoutManager =
            LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Null emissions are skipped, and submitList hands each new list to the adapter. Observing
        // with viewLifecycleOwner removes the observer when the view is destroyed.
        posts.observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.submitList(it)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is always set by onCreateView before onDestroyView runs.
        binding.youtubePlayerView.release()
    }
}
