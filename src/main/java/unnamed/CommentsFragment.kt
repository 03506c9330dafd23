/*
 * Shows the comment list from a view model shared with the host activity, in a RecyclerView with
 * an empty-state block. onViewCreated wires the list first, then applies fonts to the empty-state
 * texts. One LiveData observer dismisses the host's loading indicator, toggles the empty-state
 * container, sorts lists of two or more newest first with CommentDateComparator and gives them to
 * the adapter. A second observer scrolls, after a 200 ms delay, to the comment whose
 * idContentComment matches the emitted target. The host must be an ActivityBaseMenu, or the cast
 * in the comments observer fails.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.Comment

class CommentsFragment : Fragment() {

    companion object {
        fun newInstance() = CommentsFragment()
    }
    /**
     * Created once per fragment instance, so the same adapter is attached again each time the view
     * is rebuilt.
     */
    val commentsAdapter: CommentAdapter = CommentAdapter()

    /**
     * Scoped to the activity, so other fragments of the same activity get this same view model
     * instance.
     */
    private val viewModel: CommentViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(CommentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    private fun setupCommentsList() {
        val commentsRecyclerView = ResourceIds.comments_recycler_view
        requireView().findViewById<RecyclerView>(commentsRecyclerView).setVisibility(View.VISIBLE)
        requireView().findViewById<RecyclerView>(commentsRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(commentsRecyclerView).layoutManager = LinearLayoutManager(getContext())
        requireView().findViewById<RecyclerView>(commentsRecyclerView).setAdapter(commentsAdapter)
        // Runs on each onViewCreated, so every view rebuild calls loadComments again.
        val comments = viewModel.loadComments()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and no stale view
        // is touched.
        comments.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            (activity as ActivityBaseMenu).dismissLoading()
            when (it) {
                // A null value still dismisses loading, but the adapter keeps the rows it already
                // had.
                null -> {
                    return@Observer
                }
                else -> {
                    if (it.isEmpty()) {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.empty_list_container).setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.empty_list_container).setVisibility(View.GONE)
                        // Sorts the observed list itself in place, so holders of the same list see
                        // the new order; the list must allow modification.
                        if (it.size > 1) {
                            (it as MutableList<Comment>).sortWith(CommentDateComparator<Comment>())
                        }
                    }
                    // An empty list is also passed on, which clears the rows shown before.
                    commentsAdapter.setComments(it)
                }
            }
        })

        val scrollTarget = viewModel.scrollTarget
        scrollTarget.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The search runs 200 ms after the target arrives and reads commentList as it is then,
            // not as it was at emission.
            requireView().findViewById<RecyclerView>(commentsRecyclerView).postDelayed(object: Runnable{
                override fun run() {
                    // Falls back to the first position when no comment has the target id
                    var scrollToIndex = 0
                    var index = 0;
                    for (comment in commentsAdapter.commentList) {
                        if (comment.idContentComment.equals(it)) {
                            scrollToIndex = index
                            break
                        }
                        index++
                    }
                    // The safe call on view skips the scroll if the view was destroyed during the
                    // delay.
                    view?.findViewById<RecyclerView>(commentsRecyclerView)?.smoothScrollToPosition(scrollToIndex)
                }

            }, 200)
        })
    }

    private fun setupEmptyText() {
        val uiUtils = UiUtils(activity)
        uiUtils.applyRegularFont(requireView().findViewById<TextView>(ResourceIds.comments_empty_list_text_title))
        uiUtils.applyRegularFont(requireView().findViewById<TextView>(ResourceIds.comments_empty_list_text_content))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCommentsList()
        setupEmptyText()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
