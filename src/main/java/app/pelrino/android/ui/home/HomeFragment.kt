/*
 * Shows the home screen by inflating the data-bound layout, getting a HomeViewModel through its
 * Factory, and feeding two RecyclerViews from the view model's featured and latest post LiveData.
 * Each list gets its own PostsAdapter, whose click listener opens a post destination with the
 * clicked PostModel in a bundle under the key "post". The view model must be assigned before
 * bindRecyclerView runs, because the lists it observes come from it.
 */
package app.pelrino.android.ui.home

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
import app.pelrino.android.R
import app.pelrino.android.databinding.FragmentHomeBinding
import app.pelrino.android.domain.PostModel
import app.pelrino.android.ui.posts.PostListener
import app.pelrino.android.ui.posts.PostsAdapter

class HomeFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // requireNotNull throws IllegalArgumentException if the fragment has no activity, because
        // the factory needs the Application.
        val application = requireNotNull(this.activity).application

        val binding = DataBindingUtil.inflate<FragmentHomeBinding>(
                inflater, R.layout.fragment_home, container, false
        )

        val viewModelFactory = HomeViewModel.Factory(
                application
        )

        // Scoped to this fragment, so the same HomeViewModel, including its init refresh, survives
        // configuration changes instead of being rebuilt with each view.
        viewModel = ViewModelProvider(
            this, viewModelFactory).get(HomeViewModel::class.java)

        binding.viewModel = viewModel
        // Uses the view's lifecycle so LiveData in layout expressions stops updating once the view
        // is destroyed, even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner

        bindRecyclerView(binding.featuredPosts, viewModel.featuredPosts, true)
        bindRecyclerView(binding.latestPosts, viewModel.latestPosts, true)

        return binding.root
    }

    /**
     * Wires one RecyclerView to one LiveData list with a new PostsAdapter, a vertical
     * LinearLayoutManager and an observer that pushes each new list into the adapter.
     */
    private fun bindRecyclerView(recyclerView: RecyclerView, posts: LiveData<List<PostModel>>, hideCategories: Boolean) {
        val adapter = PostsAdapter(
                PostListener { post, view ->

                    // Navigate to the post using the action that matches the current destination
                    fun navigateToPost(postToNavigate: PostModel) {
                        val bundle = bundleOf("post" to postToNavigate)
                        // Picks the navigation action from the current destination id; if it is
                        // none of these three ids, no navigation happens.
                        if (findNavController().currentDestination?.id == R.id.nav_posts)
                            findNavController().navigate(R.id.action_nav_posts_to_nav_post, bundle)
                        if (findNavController().currentDestination?.id == R.id.nav_post)
                            findNavController().navigate(R.id.action_nav_post_to_nav_post, bundle)
                        if (findNavController().currentDestination?.id == R.id.nav_main)
                            findNavController().navigate(R.id.action_nav_main_to_nav_post, bundle)
                    }
                    navigateToPost(post)
                }, true, hideCategories
        )

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner removes this observer when the view is destroyed, so
        // recreating the view does not stack observers on the same LiveData.
        posts.observe(viewLifecycleOwner, Observer {
            // Null values are skipped, leaving the adapter's current list in place.
            it?.let {
                adapter.submitList(it)
            }
        })

    }

}
