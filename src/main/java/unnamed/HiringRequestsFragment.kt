/*
 * Shows the hiring requests passed in the arguments as cards and narrows them by a
 * case-insensitive substring search on role and task description. The full list is read once in
 * onCreate. The adapter is built from the current filter in onCreateView, and search updates it
 * only once it exists, so a query given earlier still applies.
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
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHiringRequestDetails
import com.capgemini.edge.capgeminiengagement.api.HiringRequest
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import java.io.Serializable
import java.util.Locale

/**
 * The hiring requests as cards (role, seniority), filtered by the search text on role and task
 * description; a card opens the request.
 */
class HiringRequestsFragment : BaseFragment(), SearchableFragment {

    private var requests: List<HiringRequest> = emptyList()
    private var query: String? = null
    private var adapter: TitledCardAdapter<HiringRequest>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed argument yields an empty list instead of failing.
        @Suppress("UNCHECKED_CAST")
        requests = arguments?.getSerializable(HIRING_REQUESTS) as? List<HiringRequest> ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_team_card_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.card_list)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(SpacingDecoration())
        // Role and requested seniority are each card's two texts; a tap starts the details screen
        // with the request as an extra.
        adapter = TitledCardAdapter(filtered(), { it.role }, { it.requestedSeniority }) { request ->
            startActivity(Intent(context, ActivityHiringRequestDetails::class.java).putExtra("HIRINGREQUEST_ARG", request))
        }
        list.adapter = adapter
        return view
    }

    private fun filtered(): List<HiringRequest> {
        // A null query returns the full list unfiltered; otherwise both sides are lowercased in
        // the default locale and a null role or description counts as no text, so query "Java"
        // matches role "Senior java developer".
        val q = query?.lowercase(Locale.getDefault()) ?: return requests
        return requests.filter {
            (it.role ?: "").lowercase(Locale.getDefault()).contains(q) || (it.projectTaskDescription ?: "").lowercase(Locale.getDefault()).contains(q)
        }
    }

    override fun search(query: String?) {
        this.query = query
        // Before onCreateView the adapter is null, and only the query is kept.
        adapter?.setItems(filtered())
    }

    companion object {
        private const val HIRING_REQUESTS = "HIRING_REQUESTS"

        @JvmStatic
        fun newInstance(tab: SettingCompany?, requests: List<HiringRequest>): HiringRequestsFragment {
            return HiringRequestsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TAB_SETTING_ARG", tab)
                    // Copied into an ArrayList so the bundle holds a Serializable list whatever
                    // List type was passed in.
                    putSerializable(HIRING_REQUESTS, ArrayList(requests) as Serializable)
                }
            }
        }
    }
}
