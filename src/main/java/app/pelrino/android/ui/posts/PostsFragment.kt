/*
 * Builds the post list screen: it inflates the layout, creates a PostsViewModel from the filter
 * values and feeds the ViewModel's post list into a PostsAdapter in a vertical RecyclerView. A
 * category id left in shared preferences replaces the constructor's category_id before the
 * ViewModel is built, and its title is shown. Tapping a post navigates to the post screen with the
 * post as an argument, and scrolling near the end asks the ViewModel for more data.
 */
package app.pelrino.android.ui.posts

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pelrino.android.R
import app.pelrino.android.databinding.PostsFragmentBinding
import app.pelrino.android.domain.PostModel
import app.pelrino.android.util.getTitle

/**
 * Shows a list of posts.
 */
class PostsFragment(
    private val isBreaking: Boolean = false,
    private val isFeatured: Boolean = false,
    private var category_id: Int = 0,
    private var category_ids: String = ""
) : Fragment() {

    private lateinit var viewModel: PostsViewModel
    private var binding: PostsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val application = requireNotNull(this.activity).application
        val binding = DataBindingUtil.inflate<PostsFragmentBinding>(
            inflater, R.layout.posts_fragment, container, false
        )

        val sharedPref =
            requireActivity().application.getSharedPreferences(
                requireActivity().application.getString(R.string.preference_file_key), Context.MODE_PRIVATE
            )
        // The default of -1, like any value of zero or less, keeps the constructor's category_id.
        val storedCategoryId = sharedPref.getInt("category_id", -1)
        if (storedCategoryId > 0) {
            category_id = storedCategoryId
            binding.title.text = getTitle(requireContext(), category_id)
            binding.title.visibility = View.VISIBLE
            // The key is removed after it is read, so a later onCreateView no longer finds it.
            with(sharedPref.edit()) {
                remove("category_id")
                apply()
            }
        }

        val viewModelFactory =
            PostsViewModel.Factory(
                application,
                isBreaking,
                isFeatured,
                category_id,
                category_ids
            )
        // The factory's values only matter when the provider holds no PostsViewModel for this
        // fragment yet; if one exists, it is returned unchanged.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PostsViewModel::class.java)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        val clickListener = PostListener { postModel: PostModel, view: View ->

            val args =
                bundleOf(
                    "post" to postModel
                )

            // Each navigation action only works from its own start destination, so the current
            // destination decides which one to use; from any other destination the tap does
            // nothing.
            if (findNavController().currentDestination?.id == R.id.nav_posts) findNavController().navigate(
                R.id.action_nav_posts_to_nav_post,
                args
            )
            if (findNavController().currentDestination?.id == R.id.nav_main) findNavController().navigate(
                R.id.action_nav_main_to_nav_post,
                args
            )
        }
        val adapter =
            PostsAdapter(
                clickListener
            )

        binding.posts.apply {
            layoutManager = LinearLayoutManager(this@PostsFragment.context)
            this.adapter = adapter
        }

        binding.posts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load more once the last visible item is within 20 items of the end
                if (binding.posts.layoutManager!!.itemCount <= (binding.posts.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 20) {
                    // The check runs on every scroll state change, so one gesture can request data
                    // more than once; for example, with 50 items and the last visible position at
                    // 30, 50 <= 50 triggers a load.
                    Log.i("AppLog", "LoadMore...")
                    viewModel.refreshDataFromRepository(true)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })


        viewModel.posts.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Null values are skipped, and the adapter diffs each non-null list against its
                // current one.
                adapter.submitList(it)
            }
        })

        return binding.root
    }
}
