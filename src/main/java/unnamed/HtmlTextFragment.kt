/*
 * Renders an HTML string from its arguments into the content view, optionally inside a div with a
 * given class. newInstance puts the content and, only when given, the class into the Bundle.
 * onViewCreated reads them back after onCreateView has inflated the binding. The binding is
 * cleared in onDestroyView, so binding throws if read outside the view's lifetime.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class HtmlTextFragment : Fragment() {
    private var _binding: HtmlBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HtmlBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = arguments?.getString("HTML_VIEW_CONTENT")
        // Missing or empty content leaves the view as inflated.
        if(content.isNullOrEmpty())
            return

        val divClass = arguments?.getString("HTML_DIV_CLASS")
        // newInstance writes the class key only for a non-null class, so its absence selects plain
        // rendering.
        if(divClass == null)
            binding.content.setContentText(content)
        else
            binding.content.setContentTextInDivWithClass(content,divClass )

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @return A new instance of fragment HtmlTextFragment.
         */
        fun newInstance(content: String, divClass: String? = null): HtmlTextFragment {
            val fragment = HtmlTextFragment()
            val args = Bundle()
            args.putString("HTML_VIEW_CONTENT", content)
            if(divClass != null)
                args.putString("HTML_DIV_CLASS", divClass)

            fragment.arguments = args
            return fragment
        }
    }
}
