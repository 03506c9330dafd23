/*
 * create packs the first page of results and the query into the arguments of a SectionFragment,
 * and the fragment reads everything back from those arguments. When its view is created, the
 * fragment builds a bare RecyclerView. It then asks a PortfolioSearchViewModel scoped to itself
 * for a paged list seeded with those results, and submits each emitted list to the adapter. Taps
 * are routed by result type to an activity or, for collateral, to opening a file; any other type
 * does nothing.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGroupPriorityDetails
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartnersDetails
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper

/**
 * Builds one tab of the portfolio search: the section's first page of results, the next pages
 * fetched from the search as the list scrolls; a tap opens the result's screen or file.
 */
object SectionFactory {
    private const val RESULTS = "SEARCH_RESULTS"
    private const val QUERY = "SEARCH_QUERY"

    @JvmStatic
    fun create(results: ArrayList<out SearchResult>, query: String): Fragment {
        val fragment = SectionFragment()
        fragment.arguments = Bundle().apply {
            putSerializable(RESULTS, results)
            putString(QUERY, query)
        }
        return fragment
    }

    class SectionFragment : Fragment(), PortfolioAdapter.OnItemClickListener {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The unchecked cast relies on create having stored an ArrayList of SearchResult under
            // this key.
            val results = requireArguments().getSerializable(RESULTS) as ArrayList<SearchResult>
            val adapter = PortfolioAdapter()
            adapter.clickListener = this
            val list = RecyclerView(requireContext())
            list.layoutManager = LinearLayoutManager(requireContext())
            list.addItemDecoration(SpacingDecoration())
            list.adapter = adapter
            // A section holds results of one kind, so the first one tells which search pages on.
            ViewModelProvider(this).get(PortfolioSearchViewModel::class.java)
                .getPagedResults(requireArguments().getString(QUERY), results, results.first().type)
                .observe(viewLifecycleOwner) { adapter.submitList(it) }
            return list
        }

        override fun onItemClick(item: SearchResult) {
            val context = requireContext()
            when (item.type) {
                // Offers and offer components open the same offer menu screen, given the id as
                // text.
                PortfolioItemType.Offer, PortfolioItemType.OfferComponent ->
                    startActivity(ActivityGPortOfferMenu.createIntentForOffer(context, item.id.toString()))
                PortfolioItemType.GroupPriorities ->
                    startActivity(ActivityGPortGroupPriorityDetails.createIntent(context, item.id.toString(), item.title, null))
                PortfolioItemType.Partner ->
                    startActivity(android.content.Intent(context, ActivityPortfolioPartnersDetails::class.java)
                        .putExtra("PARTNERS_ID", item.id.toString()).putExtra("PARTNERS_TOOLBAR_NAME", item.title))
                // Collateral results are expected to be CollateralResult instances, from which the
                // file data is built.
                PortfolioItemType.Collateral ->
                    PortfolioHelper.openFile(requireActivity(), PortfolioFileCoreData(item as CollateralResult))
                else -> {}
            }
        }
    }
}
