/*
 * Shows offer component tabs as pages of a ViewPager. newInstance stores the tab list as a
 * Serializable argument. onViewCreated reads that list back, sorts it by tab order, and adds one
 * OfferComponentsFragment page per usable tab to a FragmentTitleAdapter. The adapter is set on the
 * pager before the tab strip is given the same pager.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponentsTabs
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import java.io.Serializable

class OfferTabsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_offer_components_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the argument written by newInstance. A missing argument gives null, and the
        // cast to a non-null List then throws.
        val offerComponentsTabs = arguments?.getSerializable(OFFER_COMPONENTS_TABS) as List<PortfolioOfferComponentsTabs>
        // childFragmentManager is used because the pages are fragments nested inside this one.
        val fragmentAdapter = FragmentTitleAdapter(childFragmentManager)
        for (tab in offerComponentsTabs.sortedWith(OfferTabOrderComparator())) {
            val components = tab.offerComponents
            val title = tab.name

            // Tabs with no components or no name are skipped. If every tab is like this, the pager
            // is empty.
            if (components.isNullOrEmpty() || title.isNullOrEmpty()) {
                continue
            }
            fragmentAdapter.addFragment(OfferComponentsFragment.newInstance(components), title)
        }
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = fragmentAdapter
        requireView().findViewById<CustomSmartTabLayoutWithBackground>(R.id.tabs).setCustomGreyBackground()
        requireView().findViewById<CustomSmartTabLayoutWithBackground>(R.id.tabs).setViewPager(requireView().findViewById(R.id.viewpager))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val OFFER_COMPONENTS_TABS = "OFFER_COMPONENTS_TABS"

        fun newInstance(offerComponentsTabs: List<PortfolioOfferComponentsTabs>?): Fragment {
            val offerComponentsTabsFragment = OfferTabsFragment()
            val bundle = Bundle()
            // The cast throws unless the list is Serializable. A null list also fails it, because
            // the target type is non-null.
            bundle.putSerializable(OFFER_COMPONENTS_TABS, offerComponentsTabs as Serializable)
            offerComponentsTabsFragment.arguments = bundle
            return offerComponentsTabsFragment
        }
    }
}
