package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.ContentHistory
import com.capgemini.edge.capgeminiengagement.api.Post

/**
 * Shows the content history of the post held by the activity-scoped IdeaViewModel, filtered by the
 * query passed to create().
 */
class StatusHistoryFragment : Fragment() {
    // View model
    private val viewModel: IdeaViewModel by lazy {
        // Scoped to the activity, so this fragment shares the post with any other fragment that
        // uses the same IdeaViewModel.
        ViewModelProviders.of(requireActivity()).get(IdeaViewModel::class.java)
    }

    // Initialize view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_idea_board_status_history, container, false)
    }

    // View created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get the status query from the arguments
        val arguments = arguments
        // This key must match the one set in create().
        val statusHistoryQuery = arguments?.getString("CUSTOM_OBJECT_NAME")

        // Observe the post and display its status history
        viewModel.postLiveData.observe(viewLifecycleOwner, Observer<Post> { postDetail ->
            // Get content object
            if (postDetail.content == null)
                // A post with no content is skipped, so the list and the loading indicator stay as
                // they were.
                return@Observer

            // Get detailed content history list
            val contentHistoryList: MutableList<ContentHistory> = postDetail.content?.contentHistoryList?.toMutableList()
                ?: mutableListOf()

            // And init status history adapter
            val adapter = ContentHistoryAdapter(contentHistoryList)

            // Set search query
            adapter.setSearchQuery(statusHistoryQuery)

            // Populate list with adapter and use linear layout
            requireView().findViewById<RecyclerView>(R.id.status_history_list).apply {
                // The RecyclerView is set up again on every emission, so each new post rebuilds
                // the list.
                layoutManager = LinearLayoutManager(this@StatusHistoryFragment.context)

                // Add custom item decorator
                if (itemDecorationCount == 0) addItemDecoration(SpacingDecoration())
                this.adapter = adapter
            }

            // Hide loading indicator
            (activity as? ActivityBaseMenu)?.dismissLoading()
        })
    }

    // View destroyed
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Factory
    companion object StatusHistoryFactory {
        fun create(statusQuery: String?): StatusHistoryFragment {
            // Set arguments
            val args = Bundle()
            // A null query is stored as is and is passed straight to setSearchQuery.
            args.putString("CUSTOM_OBJECT_NAME", statusQuery)

            // Init fragment
            val statusHistoryFragment_ = StatusHistoryFragment()
            statusHistoryFragment_.arguments = args

            return statusHistoryFragment_
        }
    }
}
