package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGroupPriorityDetails
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartnersDetails
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper

/**
 * One tab of the portfolio search: the first page of results of one kind, with the next pages
 * fetched from the search index as the list scrolls; a tap opens the result's screen.
 */
class SectionFactory : Fragment(), PortfolioAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun create(results: ArrayList<out SearchResult>, query: String): Fragment = SectionFactory().apply {
            arguments = Bundle().apply {
                putSerializable("SEARCH_RESULTS", results)
                putString("SEARCH_QUERY", query)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gport_search_section, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val results = requireArguments().getSerializable("SEARCH_RESULTS") as ArrayList<SearchResult>
        val adapter = PortfolioAdapter()
        adapter.clickListener = this
        view.findViewById<RecyclerView>(R.id.search_results_list).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        ViewModelProviders.of(this).get(PortfolioSearchViewModel::class.java)
            .getPagedResults(requireArguments().getString("SEARCH_QUERY"), results, results.first().type)
            .observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
    }

    override fun onItemClick(item: SearchResult) {
        val context = context ?: return
        when (item.type) {
            PortfolioItemType.Offer, PortfolioItemType.OfferComponent ->
                startActivity(ActivityGPortOfferMenu.createIntentForOffer(context, item.id.toString()))
            PortfolioItemType.GroupPriorities ->
                startActivity(ActivityGPortGroupPriorityDetails.createIntent(context, item.id.toString(), item.title, null))
            PortfolioItemType.Partner ->
                startActivity(Intent(context, ActivityPortfolioPartnersDetails::class.java)
                    .putExtra("PARTNERS_ID", item.id.toString())
                    .putExtra("PARTNERS_TOOLBAR_NAME", item.title))
            PortfolioItemType.Collateral ->
                PortfolioHelper.openFile(activity, PortfolioFileCoreData(item as CollateralResult))
            else -> {}
        }
    }
}
