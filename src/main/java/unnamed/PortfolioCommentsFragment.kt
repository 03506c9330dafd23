/*
 * Shows the comments for one comment id, which newInstance stores in the arguments. Once the view
 * exists, loadComments attaches the adapter and observes the activity-scoped CommentsViewModel.
 * Each received list dismisses the loading indicator, toggles the empty view, is date-sorted and
 * goes to the adapter. A pending comment is added as soon as posting starts.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.adapters.PortfolioCommentAdapter

class PortfolioCommentsFragment : Fragment() {

    private var commentId: Int? = null
    private var _binding: PortfolioCommentsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    val binding get() = _binding!!
    val adapter = PortfolioCommentAdapter()
    /**
     * Scoped to the activity, so fragments of that activity share this view model and its pending
     * comment.
     */
    private val viewModel: CommentsViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(CommentsViewModel::class.java)
    }

    private fun loadComments(commentId: Int) {
        binding.commentsRecyclerView.visibility = View.VISIBLE
        binding.commentsRecyclerView.setHasFixedSize(false)
        binding.commentsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.commentsRecyclerView.adapter = adapter
        viewModel.loadComments(commentId).observe(viewLifecycleOwner, Observer { comments ->
            (activity as ActivityBaseMenu).dismissLoading()
            if (comments == null) {
                return@Observer
            } else if (comments.isEmpty()) {
                // Empty comments list
                binding.emptyListContainer.visibility = View.VISIBLE
            } else {
                // Comments to show
                binding.emptyListContainer.visibility = View.GONE
                if (comments.size > 1) {
                    // Sorts the received list in place, so the adapter gets it in
                    // CommentDateComparator order.
                    comments.sortWith(CommentDateComparator())
                }
            }
            adapter.submitComments(comments)
        })

        viewModel.isPosting.observe(viewLifecycleOwner, Observer{ isPosting ->
            if (isPosting == true && viewModel.pendingComment != null) {
                adapter.addComment(viewModel.pendingComment!!)
            }
        })
    }

    private fun applyFonts() {
        val uiUtils = UiUtils(activity)
        uiUtils.applyRegularFont(binding.headerView)
        uiUtils.applyRegularFont(binding.footerView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = PortfolioCommentsBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 for a missing key, so commentId is null only when there are no
        // arguments at all.
        commentId = arguments?.getInt("BUNDLE_COMMENT_ID")
        if (commentId != null) {
            loadComments(commentId!!)
            applyFonts()
        }
    }

    companion object Factory {

        fun newInstance(commentId: Int): PortfolioCommentsFragment {

            val args = Bundle()
            args.putInt("BUNDLE_COMMENT_ID", commentId)

            val fragment = PortfolioCommentsFragment()
            fragment.arguments = args

            return fragment

        }
    }
}
