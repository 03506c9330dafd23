/*
 * Builds the additional information tab of an agenda entry. newInstance stores the entry in the
 * fragment's arguments, and onCreateView reads it back and inflates one row per item of its
 * additional info list into the container, each row with a bold title and HTML text whose links
 * can be tapped. With no agenda or no list, the container stays empty.
 */
package unnamed

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Agenda

/**
 * The additional information tab of an agenda entry: one titled block per additional information
 * setting (value is the title, valueDescription the HTML text).
 */
class AgendaAdditionalInfoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_agenda_additional_info, container, false)
        val blocks = rootView.findViewById<LinearLayout>(R.id.additional_info_container)
        // This is a nullable cast, so missing arguments or a missing key give null, which the loop
        // below turns into an empty list.
        val agenda = arguments?.getSerializable(ARG_AGENDA) as Agenda?
        val uiUtils = UiUtils(context)
        for (info in agenda?.additionalInfoList ?: emptyList()) {
            // The row is inflated with blocks as parent but not attached, so it gets LinearLayout
            // layout params and is added explicitly only after it is filled.
            val block = inflater.inflate(R.layout.list_row_agenda_additional_info, blocks, false)
            val title = block.findViewById<TextView>(R.id.title)
            val text = block.findViewById<TextView>(R.id.content)
            title.text = info.value
            uiUtils.applyBoldFont(title)
            text.text = UiUtils.fromHtml(info.valueDescription)
            // Without LinkMovementMethod, link spans in the text would show but would not respond
            // to taps.
            text.movementMethod = LinkMovementMethod.getInstance()
            uiUtils.applyRegularFont(text)
            blocks.addView(block)
        }
        return rootView
    }

    companion object {
        private const val ARG_AGENDA = "PARAMETER_AGENDA"

        @JvmStatic
        fun newInstance(agenda: Agenda): AgendaAdditionalInfoFragment {
            val fragment = AgendaAdditionalInfoFragment()
            val args = Bundle()
            // Keeping the entry in the arguments makes it available again when the system
            // recreates the fragment, so onCreateView reads it only from there.
            args.putSerializable(ARG_AGENDA, agenda)
            fragment.arguments = args
            return fragment
        }
    }
}
