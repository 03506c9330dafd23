/*
 * Shows analyst relations, handed in as a serialized map, as a vertical list and opens a web
 * content screen when a row is clicked. newInstance stores the map in the arguments. onCreateView
 * reads it back, turns each entry into a row item, hands the rows to the adapter and subscribes to
 * the adapter's click stream to launch the screen with the row's URL and name.
 */
package unnamed

import android.annotation.SuppressLint
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityWebContent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAnalystRelation
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAnalystRelationData

class AnalystRelationsFragment : androidx.fragment.app.Fragment() {

    companion object {

        /**
         * The map is stored under the key that onCreateView reads back, so a fragment created
         * without this method has no argument there.
         */
        fun newInstance(analystRelationMap: HashMap<String, PortfolioAnalystRelation>): Fragment {
            val fragment = AnalystRelationsFragment()

            val bundle = Bundle()
            bundle.putSerializable("ANALYST_RELATIONS", analystRelationMap)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var layoutAnimation: LayoutAnimationController? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_analyst_relations_list, container, false)
        val recyclerView = root.findViewById<RecyclerView>(R.id.analyst_relations_list)

        @Suppress("UNCHECKED_CAST")
        val analystRelationMap = arguments?.getSerializable("ANALYST_RELATIONS") as HashMap<String, PortfolioAnalystRelation>

        // The adapter starts empty and is filled by replaceData once the rows are built.
        val adapter = AnalystRelationAdapter(container!!.context, ArrayList())

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpacingDecoration())
        recyclerView.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter)

        val analystRelationList = ArrayList<PortfolioAnalystRelationData>()

        // HashMap iteration order is unspecified, so rows need not follow the order the map was
        // filled in. Each map key is passed along as the item's third value, and every entry must
        // carry a name because the !! below throws on null.
        for ((key, value) in analystRelationMap) {
            val name = value.name!!
            val externalUrl = value.externalUrl
            analystRelationList.add(PortfolioAnalystRelationData(name, externalUrl, key))
        }

        recyclerView.layoutAnimation = layoutAnimation

        adapter.replaceData(analystRelationList)

        adapter.clickSubject.subscribe {
            activity?.startActivity(ActivityWebContent.createIntent(context, it.externalUrl, it.parentName))
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
