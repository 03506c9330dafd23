/*
 * Shows a static summary screen with a finish button. The layout is inflated in onCreateView, and
 * only after that does onViewCreated style the texts and wire the button, which asks the inherited
 * dialogActions to close.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.capgemini.edge.capgeminiengage.R

class AvailabilitySummaryFragment : BaseFormFragment() {

    companion object Factory {
        fun create() = AvailabilitySummaryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_avaibility_workflow_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because requireView only returns a view once
        // onCreateView has returned it.
        bindViews()
    }

    private fun bindViews() {
        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(requireView().findViewById(ResourceIds.header_text_view))
        uiUtils.applyRegularFont(requireView().findViewById(ResourceIds.subheader_text_view))
        uiUtils.applyRegularFont(requireView().findViewById(ResourceIds.down_description))

        requireView().findViewById<Button>(ResourceIds.finish_button).also {
            uiUtils.applyMediumFont(it)
            it.setOnClickListener {
                // If dialogActions is null, the click does nothing.
                dialogActions?.onClose()
            }
        }
    }

    /**
     * No input fields are shown, so there is nothing to clear.
     */
    override fun onReset() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
