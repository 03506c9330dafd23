/*
 * Shows a checklist of content fields passed in through the fragment arguments. Each field counts
 * as done when it holds a value or a selection, and completion is shown with an animated progress
 * bar and a completed-count text. The field list is read from the arguments in onCreateView, and
 * onViewCreated then builds the adapter, the progress bar and the text. Callers change the list
 * afterwards through addField, removeField and setFieldChecked, and each of these works out
 * progress again from the adapter's selected items.
 */
package unnamed

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaContentField
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import java.io.Serializable

class ContentFieldFragment : BaseFragment() {

    private var binding: ContentFieldBinding? = null

    /**
     * Assigned from the arguments in onCreateView, so it is ready by the time onViewCreated builds
     * the adapter from it.
     */
    lateinit var contentFields: List<PortfolioIdeaContentField>
    private var adapter: TaskListAdapter? = null

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Non-null only after onCreateView has inflated the binding; calling it earlier throws.
     */
    fun getBinding() = binding!!

    private fun setupRecyclerView() {
        adapter = TaskListAdapter(
            entities = contentFields.map {
                SelectableItem(
                    name = it.name,
                    // A field counts as done once it has a value or a selection
                    isSelected = !it.value.isNullOrEmpty() || !it.selectedValues.isNullOrEmpty()
                )
            }.toMutableList()
        )

        updateProgress()

        getBinding().recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@ContentFieldFragment.adapter
        }
    }

    private fun setupProgressBar() {
        getBinding().progressBar.apply {
            // The bar counts 100 units per field so the animator can pass through in-between
            // values; for 4 fields the maximum is 400.
            max = 100 * (adapter?.itemCount ?: 0)
            progress = 0

            val currentMainColor = UserInfo.getInstance().primaryColorHex
            val colorStateList = ColorStateList.valueOf(currentMainColor)
            progressTintList = colorStateList
        }
    }

    private fun setupViews() {
        setupHeaderViews()
        setupRecyclerView()
        setupProgressBar()
        updateRecommendationText()
    }

    private fun updateRecommendationText() {
        // With no adapter yet, the count falls back to 0.
        val completedCount = adapter?.getItems()?.count { it.isSelected } ?: 0
        getBinding().recommendationValue.setText(getString(R.string.idea_board_completed, completedCount))
    }

    private fun setupHeaderViews() {
        UiUtils(context).apply {
            applyBoldFont(getBinding().header)
            applyRegularFont(getBinding().recommendationValue)
        }
    }

    private fun animateProgress(targetProgress: Int) {
        val progressBar = getBinding().progressBar
        // The target is the completed count scaled to bar units, so 2 done fields animate from the
        // current progress to 200.
        val animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, targetProgress * 100)
        animator.duration = 500
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    private fun updateProgress() {
        val completedCount = adapter?.getItems()?.count { it.isSelected } ?: 0
        animateProgress(completedCount)
    }

    /**
     * New fields start unchecked, so progress keeps its completed count while the maximum is
     * recomputed here.
     */
    fun addField(fieldName: String) {
        adapter?.addItem(SelectableItem(fieldName, false))
        adapter?.let { binding?.progressBar?.max = 100 * it.itemCount }
        updateProgress()
    }

    /**
     * Returns true while no adapter exists; otherwise it returns whatever the adapter's
     * allItemsDone reports.
     */
    fun isAdapterEmpty() = adapter?.allItemsDone() ?: true

    fun removeField(fieldName: String) {
        adapter?.removeItem(fieldName)
        updateProgress()
        updateRecommendationText()
    }

    fun setFieldChecked(fieldName: String, isChecked: Boolean) {
        adapter?.setItemChecked(fieldName, isChecked)
        updateProgress()
        updateRecommendationText()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContentFieldBinding.inflate(inflater)
        // The list travels as a Serializable under BUNDLE_KEY, as written by newInstance.
        contentFields = arguments?.getSerializable(BUNDLE_KEY) as List<PortfolioIdeaContentField>
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        val BUNDLE_KEY = "BUNDLE_CONTENT_FIELD"

        /**
         * Creating the fragment here stores the field list in its arguments before onCreateView
         * reads it.
         */
        fun newInstance(contentFields: List<PortfolioIdeaContentField>) =
            ContentFieldFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY, contentFields as Serializable)
                }
            }
    }
}
