/*
 * Lists portfolio sector offers handed in through the arguments and opens the offer list screen
 * for the one selected. create stores the list under SECTOR_OFFERS, onCreateView reads it back,
 * and populateList turns each offer into a PortfolioCommonData row holding its title and id. The
 * adapter reports selections to onSectionSelected, which looks the id up among those rows.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioSectorOfferList
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import java.io.Serializable

class SectorOfferListFragment : Fragment(), SectionListener {

    /**
     * Rows shown last; onSectionSelected acts only on ids found here.
     */
    private var items : MutableList<PortfolioCommonData> = ArrayList<PortfolioCommonData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.fragment_gport_common_list, container, false)
        val bundle = arguments

        // Without the key populateList is not called, so the list view has neither adapter nor
        // rows.
        if (bundle != null && bundle.containsKey("SECTOR_OFFERS")) {
            @Suppress("UNCHECKED_CAST")
            populateList(view, bundle.getSerializable("SECTOR_OFFERS") as List<PortfolioEntity>)
        }

        return view
    }

    override fun onSectionSelected(id: String?, label: String?) {
        // An id with no matching row does nothing; the intent is built from the received id and
        // label, not from the row's fields.
        items.firstOrNull {it.idData == id}?.let {
            startActivity(
                ActivityPortfolioSectorOfferList.createIntent( requireActivity(),id,label, null)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateList(view: View, sectorOffers: List<PortfolioEntity>) {
        // Null when the fragment has no activity; the RecyclerView then gets no adapter and
        // setOffers is skipped.
        val adapter = activity?.let {
            PortfolioSectionAdapter(
                it,
                ArrayList<PortfolioCommonData>(),
                this
            )
        }
        view.findViewById<RecyclerView>(R.id.list_view).apply {
            layoutManager = LinearLayoutManager(this@SectorOfferListFragment.context)
            addItemDecoration(
                SpacingDecoration()
            )
            setAdapter(adapter)
        }
        items = ArrayList<PortfolioCommonData>()
        for (offer in sectorOffers) {
            // The id is stored as a string so it can be matched against the string id passed to
            // onSectionSelected.
            items.add(PortfolioCommonData(offer.title!!.value, idData = offer.id.toString()))
        }
        adapter?.setOffers(items)
    }


    companion object    {
        fun create(list: List<PortfolioEntity>?): SectorOfferListFragment {
            val fragment = SectorOfferListFragment()
            val args = Bundle()
            // A null list is left out of the arguments, so the fragment shows an empty list.
            if (list != null) args.putSerializable("SECTOR_OFFERS", list as Serializable)
            fragment.arguments = args
            return fragment
        }
    }


}
