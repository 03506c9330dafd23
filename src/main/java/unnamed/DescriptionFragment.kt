/*
 * Shows a tab's title and HTML description. newInstance stores both strings in the arguments
 * bundle, onCreateView inflates the layout and reads them back into fields, and onViewCreated
 * renders the heading followed by the description as HTML. The fields are filled only in
 * onCreateView, so rendering depends on that step running first.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class DescriptionFragment : Fragment() {

  /**
   * Non-null accessor that throws if called before onCreateView assigns binding.
   */
  fun getBinding() = binding!!

  private var binding: GportGtmAboutBinding? = null
  private var tabTitle: String? = null
  private var tabDescription: String? = null

  @SuppressLint("CheckResult")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = GportGtmAboutBinding.inflate(inflater, container, false)
    // Without arguments both fields stay null and the inflated layout is returned unchanged.
    if (arguments == null) {
      return getBinding().root
    }
    tabTitle = arguments?.getString(Factory.GTM_TAB_TITLE)
    tabDescription = arguments?.getString(Factory.GTM_TAB_DESCRIPTION)
    return getBinding().root
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    getBinding().description.settings.javaScriptEnabled = true

    // With null base and history URLs, the heading from UiUtils.toHeading and the description are
    // joined with no separator and loaded as one UTF-8 HTML document.
    getBinding().description.loadDataWithBaseURL(
      null,
      UiUtils.toHeading(tabTitle) + tabDescription,
      "text/html", "UTF-8", null
    )
  }

  companion object Factory {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    const val GTM_TAB_TITLE = "GTM_TAB_TITLE"
    const val GTM_TAB_DESCRIPTION = "GTM_TAB_DESCRIPTION"

    fun newInstance(
      gtmTabTitle: String,
      gtmTabDescription: String
    ): Fragment {
      val fragment = DescriptionFragment()
      val bundle = Bundle()
      bundle.putString(GTM_TAB_TITLE, gtmTabTitle)
      bundle.putString(GTM_TAB_DESCRIPTION, gtmTabDescription)
      fragment.arguments = bundle
      return fragment
    }
  }
}
