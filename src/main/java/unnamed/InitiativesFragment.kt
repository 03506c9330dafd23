/*
 * Shows a searchable list of initiatives as cards. onCreate reads the list that newInstance put in
 * the arguments, keeps only the published ones and sorts them with
 * PublishedInitiative.OrderComparator. That sorted list is the fixed source, and each query change
 * filters it case-insensitively on name or main benefits and hands the result to the card adapter.
 * The adapter exists only after onCreateView, so a query set earlier is stored and applied when
 * the view is built.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityInitiativeDetails
import com.capgemini.edge.capgeminiengagement.api.Initiative
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import java.io.Serializable
import java.util.Locale

/**
 * The published initiatives in their order as cards, filtered by the search text on name and main
 * benefits; a card opens the initiative.
 */
class InitiativesFragment : BaseFragment(), SearchableFragment, QueryAware {

    /**
     * The sorted, published list; filtering builds new lists and never changes this one.
     */
    private var initiatives: List<Initiative> = emptyList()
    private var query: String? = null
    /**
     * Null until onCreateView, so setQuery before then only stores the query.
     */
    private var adapter: TitledCardAdapter<Initiative>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val all = arguments?.getSerializable(INITIATIVES) as? List<Initiative> ?: emptyList()
        initiatives = PublishedInitiative.filterPublished(all).sortedWith(PublishedInitiative.OrderComparator())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_team_card_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.card_list)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(SpacingDecoration())
        // The two lambdas give the adapter each initiative's name and client business unit. A tap
        // sends the whole initiative as the INITIATIVE_ARG extra.
        adapter = TitledCardAdapter(filtered(), { it.name }, { it.clientBusinessUnit }) { initiative ->
            startActivity(Intent(context, ActivityInitiativeDetails::class.java).putExtra("INITIATIVE_ARG", initiative))
        }
        list.adapter = adapter
        return view
    }

    private fun filtered(): List<Initiative> {
        // A null query returns the full list. An empty query also keeps every item, because
        // contains("") is always true. Both sides are lowercased in the default locale, and a null
        // name or benefit counts as "", so the query "Cloud" becomes "cloud" and matches the name
        // "Hybrid Cloud Move".
        val q = query?.lowercase(Locale.getDefault()) ?: return initiatives
        return initiatives.filter {
            (it.name ?: "").lowercase(Locale.getDefault()).contains(q) || (it.mainBenefits ?: "").lowercase(Locale.getDefault()).contains(q)
        }
    }

    /**
     * Searching and setting the query do the same thing.
     */
    override fun search(query: String?) {
        setQuery(query)
    }

    override fun setQuery(query: String?) {
        this.query = query
        adapter?.setItems(filtered())
    }

    override fun getQuery(): String? = query

    companion object {
        private const val INITIATIVES = "INITIATIVES"

        @JvmStatic
        fun newInstance(tab: SettingCompany?, initiatives: List<Initiative>): InitiativesFragment {
            return InitiativesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TAB_SETTING_ARG", tab)
                    // Copied into an ArrayList because the Bundle needs a Serializable, and the
                    // given List need not be one.
                    putSerializable(INITIATIVES, ArrayList(initiatives) as Serializable)
                }
            }
        }
    }
}
