/*
 * Shows one GTM collateral item, which arrives in serialized form through the fragment arguments.
 * onCreateView inflates the binding and reads the argument, and onViewCreated fills the layout
 * from it. If the item has no second-level entries, its name and description are shown directly
 * and the tabs and pager are hidden. Otherwise a pager is built with an about tab followed by one
 * tab per second-level entry. Only a fragment made through newInstance has the argument that
 * onViewCreated needs to show anything.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGTMCollateral
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGTMCollateralSecondLevel
import androidx.core.content.ContextCompat

class GtmCollateralTabsFragment : Fragment() {

    /**
     * Set in onCreateView; reading binding before that throws.
     */
    private var _binding: OfferBinding? = null
    val binding: OfferBinding
        get() = _binding!!

    private var gtmCollateral: PortfolioGTMCollateral? = null

    private fun configureHeader() {
        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(binding.title)
        uiUtils.applyRegularFont(binding.description)
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OfferBinding.inflate(inflater, container, false)

        // Without arguments the item stays null, and onViewCreated returns before filling the
        // layout.
        if (arguments == null) return binding.root

        gtmCollateral = arguments?.get("GTM_COLLATERAL") as PortfolioGTMCollateral

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (gtmCollateral == null) return

        val adapter = FragmentListPagerAdapter(childFragmentManager)

        val secondaryOffers = gtmCollateral?.collateralSecondLevelList

        if (secondaryOffers.isNullOrEmpty()){
            configureHeader()

            binding.title.visibility = View.VISIBLE
            // The name may contain HTML, so it is parsed and reduced to plain text for the title.
            binding.title.text = UiUtils.fromHtml(gtmCollateral?.name).toString()
            binding.description.visibility = View.VISIBLE
            binding.description.setContentText(gtmCollateral?.description)
            binding.viewpager.visibility = View.GONE
            binding.tabs.visibility = View.GONE
        } else {
            // The about tab always comes first. A missing name or description falls back to an
            // empty string.
            adapter.addFragment(
                    DescriptionFragment.newInstance(gtmCollateral?.name ?:"", gtmCollateral?.description ?:""),
                    getString(R.string.gtm_about))
            gtmCollateral?.collateralSecondLevelList?.forEach{ offer:PortfolioGTMCollateralSecondLevel ->
                adapter.addFragment(
                        GtmCollateralFragment.newInstance(offer.description, offer.assetsCategoriesList),
                        offer.name
                )
            }

            binding.viewpager.adapter = adapter
            // Keeps the fragment of every tab alive; for example, an about tab plus three entries
            // gives a limit of four.
            binding.viewpager.offscreenPageLimit = adapter.count

            binding.tabs.setCustomGreyBackground()
            binding.tabs.setCustomBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.finestWhite)
            )
            binding.tabs.setViewPager(binding.viewpager)
        }
    }

    companion object {
        fun newInstance(gtmCollateral: PortfolioGTMCollateral) : Fragment {
            val fragment = GtmCollateralTabsFragment()
            val bundle = Bundle().apply {
                // Stored under the same key that onCreateView reads back.
                this.putSerializable("GTM_COLLATERAL", gtmCollateral)
            }
            fragment.arguments = bundle

            return fragment
        }
    }
}
