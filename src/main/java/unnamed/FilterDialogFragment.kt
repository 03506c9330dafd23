/*
 * Shows a themed dialog that hosts the filter list. The factory stores the filter groups in the
 * argument bundle, and onViewCreated reads them back and places a FilterListFragment in the
 * container. A close button dismisses the dialog. A showing flag is raised in show and lowered in
 * onDismiss so callers can ask whether the dialog is up.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.capgemini.edge.capgeminiengage.R

class FilterDialogFragment : DialogFragment() {

    companion object FilterDialogFactory {
        /**
         * The groups are stored as a Serializable under FILTER_OPTIONS, so they stay in the
         * arguments when the fragment is recreated and are read back in onViewCreated.
         */
        fun newInstance(filterOptions: ArrayList<FilterOptionGroup>): FilterDialogFragment {
            val result = FilterDialogFragment()
            val args = Bundle()
            args.putSerializable("FILTER_OPTIONS", filterOptions)
            result.arguments = args
            return result
        }
    }

    private lateinit var filterOptions: ArrayList<FilterOptionGroup>

    private var showing = false

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The flag is set after super.show, and isShowing reports this flag rather than querying
        // the dialog.
        showing = true
    }

    fun isShowing(): Boolean {
        return showing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_dialog_filter_dialog, container, true)
    }

    override fun getTheme() =
        R.style.dialog_fragment_style

    override fun onDismiss(dialog: DialogInterface) {
        showing = false
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast yields an empty list when the arguments are missing or hold another type,
        // so setupViews always gets a list.
        filterOptions =
            arguments?.getSerializable("FILTER_OPTIONS") as? ArrayList<FilterOptionGroup> ?: arrayListOf()
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<ImageButton>(ResourceIds.close_btn).setOnClickListener {
            dismiss()
        }

        // Using replace means a repeated setup leaves a single list fragment in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, FilterListFragment.newInstance(filterOptions, true))
            .commit()
    }
}
