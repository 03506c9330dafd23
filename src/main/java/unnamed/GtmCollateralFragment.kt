/*
 * Shows a description and a list of collateral asset categories that arrive through the fragment
 * arguments. newInstance stores both in a Bundle, and onCreateView inflates the binding and reads
 * them back into fields. onViewCreated then turns them into one flat row list for the recycler
 * view. Each category gives a header row followed by one row per asset, with a split row between
 * categories but none after the last.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGTMCollateralAssetCategory
import java.io.Serializable

class GtmCollateralFragment : Fragment() {

    private var description: String? = null
    private var categories: List<PortfolioGTMCollateralAssetCategory>? = null

    private var binding: CollateralBinding? = null
    /**
     * Throws if read before onCreateView has set binding.
     */
    val viewBinding get() = binding!!


    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CollateralBinding.inflate(inflater, container, false)

        // With no arguments both fields stay null, so onViewCreated adds no description and leaves
        // the list empty.
        arguments?: return viewBinding.root

        // This cast yields null if the list key is absent or holds null, because the target type is
        // nullable.
        categories = arguments?.get("GTM_COLLATERAL_ASSETS_CATEGORY_LIST") as List<PortfolioGTMCollateralAssetCategory>?
        description = arguments?.getString("GTM_COLLATERAL_DESCRIPTION")


        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or blank description leaves the description view as inflated.
        if(!description.isNullOrBlank()){
            viewBinding.description.setContentText(description)
        }

        if(categories==null)
            return

        val data = mutableListOf<CollateralItem>()

        // Example: categories A with two assets and B with none give Header A, Asset, Asset,
        // Split, Header B.
        categories?.forEachIndexed { index, it ->
            data.add(CollateralItem(it.name, SectionType.Header))
            // A null assetsList still gives the header row, just with no asset rows under it.
            val assets = it.assetsList?.map { c -> CollateralItem(sectionType = SectionType.Asset, asset = c) } ?: listOf<CollateralItem>()
            data.addAll(assets)
            // The split is added only when another category follows.
            if(index != categories.orEmpty().count()-1)
                data.add(CollateralItem(sectionType = SectionType.Split))
        }

        // The adapter and layout manager are set only when categories were given.
        val adapter = PortfolioListAdapter()
        adapter.setItems(data)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.adapter = adapter

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            description: String?,
            assetsCategoryList: List<PortfolioGTMCollateralAssetCategory>?
        ): Fragment {
            val fragment = GtmCollateralFragment()
            val args = Bundle()
            args.putString("GTM_COLLATERAL_DESCRIPTION", description)
            // A null list is stored as null, leaving the tab without categories.
            args.putSerializable("GTM_COLLATERAL_ASSETS_CATEGORY_LIST", assetsCategoryList as Serializable?)
            fragment.arguments = args
            return fragment
        }
    }
}
