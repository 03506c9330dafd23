/*
 * Shows a vertical list of partner entries passed in through the fragment arguments, and opens a
 * detail screen when one is tapped. newInstance stores the list as a Serializable under
 * "OFFER_PARTNERS_DATA_LIST", and onCreateView reads it back under the same key, so the two keys
 * must stay equal. The adapter's click subject emits the tapped item, and its id and title go to
 * the detail activity as string extras.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartnersDetails
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData
import java.io.Serializable

class AnalystRelationsListFragment : Fragment() {

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_analyst_relations_list, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.analyst_relations_list)

        // Precondition: the fragment is created through newInstance, so this key holds a partner
        // list. The cast is unchecked.
        val partnersList = arguments?.getSerializable("OFFER_PARTNERS_DATA_LIST") as List<PortfolioOfferPartnersData>

        // The adapter starts empty and is filled by replaceItems only after it is attached to the
        // RecyclerView.
        val adapter = PartnersAdapter(container!!.context, ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpacingDecoration())
        recyclerView.adapter = adapter
        adapter.replaceItems(partnersList)

        adapter.getClickSubject().subscribe {
            val intent = Intent(context, ActivityPortfolioPartnersDetails::class.java)
            // idData is sent as its string form, so the detail screen receives text rather than a
            // number.
            intent.putExtra("PARTNERS_ID", it.idData.toString())
            intent.putExtra("PARTNERS_TOOLBAR_NAME", it.title)
            startActivity(intent)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(
            offerPartnersDataList: List<PortfolioOfferPartnersData>
        ): Fragment {
            val fragment = AnalystRelationsListFragment()
            val args = Bundle()
            // The list must be Serializable at runtime, or this cast throws ClassCastException.
            args.putSerializable("OFFER_PARTNERS_DATA_LIST", offerPartnersDataList as Serializable)
            fragment.arguments = args
            return fragment
        }
    }
}
