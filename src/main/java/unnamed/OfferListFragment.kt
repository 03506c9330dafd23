package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import java.io.Serializable

/**
 * A list of portfolio rows (headers, offers, sub-offers, files) in the portfolio style; a tapped
 * row goes to the host activity's OnItemClickListener.
 */
class OfferListFragment : Fragment(), SectionListener {

    interface OnItemClickListener {
        fun onItemClicked(item: PortfolioCommonData)
    }

    private var items: List<PortfolioCommonData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gport_common_list, container, false)
        @Suppress("UNCHECKED_CAST")
        items = arguments?.getSerializable("OFFER_LIST_ITEMS") as? List<PortfolioCommonData> ?: emptyList()
        // The adapter starts empty and is filled by setOffers only after it is attached to the
        // list.
        val adapter = PortfolioSectionAdapter(requireContext(), ArrayList(), this)
        view.findViewById<RecyclerView>(R.id.list_view).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingDecoration())
            setAdapter(adapter)
        }
        adapter.setOffers(items)
        return view
    }

    /**
     * Rows send their id and, for plain buttons, their title; the title tells apart rows that share
     * an id.
     */
    override fun onSectionSelected(sectionId: String?, sectionTitle: String?) {
        // The first match wins, and a null title matches on id alone. With no match, or a host
        // that is not an OnItemClickListener, the tap is ignored.
        val item = items.firstOrNull { it.idData == sectionId && (sectionTitle == null || it.title == sectionTitle) } ?: return
        (activity as? OnItemClickListener)?.onItemClicked(item)
    }

    companion object {
        fun newInstance(items: List<PortfolioCommonData>): OfferListFragment {
            val fragment = OfferListFragment()
            // The copy into ArrayList makes the list Serializable. The elements must be
            // Serializable too, or saving the arguments fails.
            fragment.arguments = Bundle().apply { putSerializable("OFFER_LIST_ITEMS", ArrayList(items) as Serializable) }
            return fragment
        }
    }
}
