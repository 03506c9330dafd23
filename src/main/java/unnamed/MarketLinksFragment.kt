/*
 * Shows market links as button-style sections and opens the chosen one with an ACTION_VIEW intent.
 * newInstance stores the link list as a Serializable argument. onViewCreated reads it back, keeps
 * it in links and maps each entry to a PortfolioCommonData row for PortfolioSectionAdapter. When a
 * section is selected, the title reported through SectionListener is matched against the stored
 * links to find the URL. The binding exists only between onCreateView and onDestroyView.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioStrategicUnitsLinks
import java.io.Serializable

class MarketLinksFragment : Fragment(), SectionListener {

    private var links: List<PortfolioStrategicUnitsLinks> = emptyList()

    companion object MarketLinksFragmentFactory {

        fun newInstance(links: List<PortfolioStrategicUnitsLinks>): Fragment {
            val fragment = MarketLinksFragment()

            val args = Bundle()
            // The cast succeeds only if the given list instance implements Serializable; the key
            // must match the one read in onViewCreated.
            args.putSerializable("MARKET_LINKS", links as Serializable)

            fragment.arguments = args
            return fragment
        }
    }

    // view binding
    private var binding: MarketLinksBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when binding is null.
     */
    private val b get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MarketLinksBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var commonDataList = emptyList<PortfolioCommonData>()

        if (arguments != null) { // read the links passed in the arguments
            val links = arguments?.getSerializable("MARKET_LINKS") as List<PortfolioStrategicUnitsLinks>
            this.links = links
            commonDataList = links.map {
                val headerId = it.title
                // The title doubles as the header id, which onSectionSelected uses to find the
                // link again; the URL travels in the last field.
                PortfolioCommonData(headerId, null, false,
                        "0", UiStyleName.Button, null, null, it.link)
            }
        }

        val context = context!!
        val sectionList = ArrayList(commonDataList)
        val adapter = PortfolioSectionAdapter(context, sectionList, this)
        val reclyclerView = b.recyclerView
        reclyclerView.layoutManager = LinearLayoutManager(reclyclerView.context)
        reclyclerView.addItemDecoration(SpacingDecoration())
        reclyclerView.adapter = adapter
    }

    override fun onSectionSelected(section: String?, title: String?) {
        // With duplicate titles the first matching link wins; with no match nothing is opened.
        val link = links.firstOrNull { it.title == title }
        if (link != null) { // open the selected link
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.link)))
        }
    }
}
