/*
 * Shows one paragraph of text in a light font. newInstance stores the text in the arguments
 * Bundle, onCreate reads it back, and onCreateView puts it into the inflated layout's paragraph
 * TextView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R

private const val ARG_TEXT = "text"

class UserDataParagraphFragment : Fragment() {
    private var text: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, text stays null and the TextView is left empty.
        arguments?.let {
            text = it.getString(ARG_TEXT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_user_data_field_list, container, false)

        // onCreate runs before onCreateView, so the text has already been read from the arguments
        // here.
        val textDataField = view.findViewById<TextView>(R.id.text_data_field_paragraph).also { it.text = text }
        UiUtils(activity).applyLightFont(textDataField)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Arguments survive fragment recreation, unlike a constructor field.
         */
        fun newInstance(text: String) =
            UserDataParagraphFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TEXT, text)
                }
            }
    }
}
