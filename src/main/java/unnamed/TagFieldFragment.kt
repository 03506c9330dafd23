/*
 * Shows one titled field with its values, either as non-deletable tag chips in the text colour or
 * as plain text with one value per line. newInstance stores the title, the values and the display
 * mode in the arguments. onCreateView reads them back and hides the tag view or the text view
 * depending on the mode.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.views.content.TagView

/**
 * One custom field of a team member's page: its title and its values, as tags or as text lines.
 */
class TagFieldFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tag_field, container, false)
        val title = view.findViewById<TextView>(R.id.tag_field_title)
        val text = view.findViewById<TextView>(R.id.tag_field_text)
        val tags = view.findViewById<TagView>(R.id.tag_field_tags)
        UiUtils(context).applyMediumFont(title)
        UiUtils(context).applyLightFont(text)
        title.text = arguments?.getString(TITLE)
        // Missing values give an empty list, which shows no tags or an empty text.
        val values = arguments?.getStringArrayList(VALUES) ?: arrayListOf()
        // A missing mode flag reads as false, so values default to text lines.
        if (arguments?.getBoolean(AS_TAGS) == true) {
            text.visibility = View.GONE
            values.forEach { value ->
                tags.addTag(TagItem(value).apply {
                    isDeletable = false
                    textColor = ContextCompat.getColor(requireContext(), R.color.text)
                })
            }
        } else {
            tags.visibility = View.GONE
            // Example: the values "A" and "B" show as two lines, with A above B.
            text.text = values.joinToString("\n")
        }
        return view
    }

    companion object {
        private const val TITLE = "TITLE"
        private const val VALUES = "VALUES"
        private const val AS_TAGS = "AS_TAGS"

        @JvmStatic
        fun newInstance(title: String?, values: ArrayList<String>, asTags: Boolean): TagFieldFragment {
            return TagFieldFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putStringArrayList(VALUES, values)
                    putBoolean(AS_TAGS, asTags)
                }
            }
        }
    }
}
