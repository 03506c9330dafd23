/*
 * Shows a piece of HTML and an optional icon that are passed in through the fragment's arguments.
 * newInstance stores the content, the icon URL and an optional div class in a Bundle under fixed
 * keys. onViewCreated reads them back and hands them to setHtmlContent and loadIcon, which find
 * their views through requireView and so only work once onCreateView has inflated the layout.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import com.bumptech.glide.request.RequestOptions

/**
 * A simple [Fragment] subclass.
 */
class HtmlContentFragment : Fragment() {

    companion object {
        fun newInstance(htmlViewContent: String, iconUrl: String, htmlDivClass: String? = null) : HtmlContentFragment {
            val fragment = HtmlContentFragment()
            val bundle = Bundle()
            bundle.putString("ICON_URL", iconUrl)
            bundle.putString("HTML_VIEW_CONTENT", htmlViewContent)
            // When the div class is null its key is left out of the Bundle, and that absence is
            // what makes setHtmlContent choose plain setContentText.
            htmlDivClass?.let { bundle.putString("HTML_DIV_CLASS", it) }
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun setHtmlContent(htmlViewContent: String?) {
        htmlViewContent?.let {
            // Null or empty content leaves the HTML view untouched; because let is inline, this
            // return leaves setHtmlContent itself.
            if (it.isEmpty()) {
                return
            }
            arguments?.getString("HTML_DIV_CLASS")?.let {
                htmlDivClass ->
                run {
                    requireView().findViewById<HTMLContentView>(ResourceIds.htmlView).setContentTextInDivWithClass(htmlViewContent, htmlDivClass)
                }
            } ?: run {
                // Reached only when no div class was stored, so the whole content goes to
                // setContentText.
                requireView().findViewById<HTMLContentView>(ResourceIds.htmlView).setContentText(htmlViewContent)
            }
        }
    }

    private fun loadIcon(iconUrl: String?) {
        // A null or empty URL sets the card to GONE, so it takes no layout space; otherwise the
        // card is made visible and Glide loads the URL into the icon view.
        if (iconUrl.isNullOrEmpty()) {
            requireView().findViewById<ContentCardView>(ResourceIds.card).visibility = View.GONE
        } else {
            requireView().findViewById<ContentCardView>(ResourceIds.card).visibility = View.VISIBLE
            // skipMemoryCache(true) makes Glide bypass its in-memory cache for this request.
            val ro = RequestOptions().skipMemoryCache(true)
            Glide.with(this).load(iconUrl).apply(ro).into(requireView().findViewById<ImageView>(ResourceIds.icon))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_priority_html_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val htmlViewContent = arguments?.getString("HTML_VIEW_CONTENT")
        val iconUrl = arguments?.getString("ICON_URL")

        setHtmlContent(htmlViewContent)
        loadIcon(iconUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
