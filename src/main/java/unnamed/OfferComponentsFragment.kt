/*
 * Lists a portfolio offer's components as button-style rows and opens an offer menu for the one
 * that is tapped. newInstance stores the list in the fragment arguments. onCreateView reads the
 * list back, sorts it by each component's order and turns each component into a
 * PortfolioCommonData row carrying its unescaped name and id. The rows are then given to a
 * PortfolioSectionAdapter, which reports taps back through onSectionSelected.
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
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferMenu
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponent
import java.io.Serializable

class OfferComponentsFragment : Fragment(), SectionListener {
  companion object {
    fun newInstance(offerComponents: List<PortfolioOfferComponent>?): Fragment {
      val fragment = OfferComponentsFragment()
      val args = Bundle()
      // The key must match the one read in onCreateView.
      args.putSerializable("OFFER_COMPONENTS", offerComponents as Serializable)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    val rootView = inflater.inflate(R.layout.fragment_offercomponents_list, container, false)
    val listView = rootView.findViewById<RecyclerView>(R.id.offercomponents_list)

    // This reads back the list that newInstance stored under the same key.
    val offerComponents = arguments?.getSerializable("OFFER_COMPONENTS") as List<PortfolioOfferComponent>
    val context = container!!.context

    // The adapter starts with no rows. The rows are set after the list view is wired up.
    val adapter = PortfolioSectionAdapter(context, ArrayList<PortfolioCommonData>(), this)
    // the layout manager uses the fragment's own context, not the container's
    listView.layoutManager = LinearLayoutManager(this.context)
    listView.addItemDecoration(SpacingDecoration())
    listView.adapter = adapter
    adapter.setOffers(
        offerComponents.sortedWith(OfferComponentOrderComparator<PortfolioOfferComponent>
        ()).map{
          // A null unescaped name becomes an empty label. The component id, as a string, is the id
          // that onSectionSelected receives when the row is tapped.
          PortfolioCommonData(HtmlUtils.unescape(it.name) ?: "", null,
              false, it.id.toString(), UiStyleName.Button, null, null)
        })

    return rootView
  }
      
  override fun onSectionSelected(id: String?, name: String?) {
    // A tap is ignored while the fragment has no context or the row has no id.
    if (context == null || id == null) {
      return
    }
    val ctx = context
    if (ctx != null) {
      startActivity(ActivityGPortOfferMenu.createIntentForOffer(ctx, id, true))
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Compares by order using compareValues, where null sorts first, so orders 2, null, 1 come out
   * as null, 1, 2. It only works on PortfolioOfferComponent elements, because both arguments are
   * cast to that type.
   */
  class OfferComponentOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
      return compareValues((o1 as PortfolioOfferComponent).order, (o2 as PortfolioOfferComponent).order)
    }
  }
}
