/*
 * Holds a fixed project list taken from its arguments and shows the subset that matches the
 * current search text. The list is read once in onCreate. The adapter is built in onCreateView
 * from filtered(), so a query set before the view exists is applied when the view is made. After
 * that, setQuery stores the text and pushes a freshly filtered list into the existing adapter.
 * newInstance packs the list as an ArrayList so it can be put into the Bundle.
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
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityProjectDetails
import com.capgemini.edge.capgeminiengagement.api.Project
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import java.io.Serializable
import java.util.Locale

/**
 * The projects of one type (all projects when the type is null) as cards, filtered by the search
 * text on name and description; a card opens the project.
 */
class ProjectsListFragment : BaseFragment(), QueryAware {

    private var projects: List<Project> = emptyList()
    private var query: String? = null
    private var adapter: TitledCardAdapter<Project>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed argument yields an empty list instead of a cast failure. The
        // element type itself is not checked.
        @Suppress("UNCHECKED_CAST")
        projects = arguments?.getSerializable(PROJECTS) as? List<Project> ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_team_card_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.card_list)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(SpacingDecoration())
        adapter = TitledCardAdapter(filtered(), { it.name }, { ProjectFilter.getCompanyName(it) }) { project ->
            startActivity(Intent(context, ActivityProjectDetails::class.java).putExtra("PROJECT_ARG", project))
        }
        list.adapter = adapter
        return view
    }

    private fun filtered(): List<Project> {
        // A null query returns the whole list. Otherwise matching is a case-insensitive substring
        // test: for example, the query "Bank" matches a description containing "banking".
        val q = query?.lowercase(Locale.getDefault()) ?: return projects
        return projects.filter { it.name.lowercase(Locale.getDefault()).contains(q) || it.description.lowercase(Locale.getDefault()).contains(q) }
    }

    override fun setQuery(query: String?) {
        this.query = query
        // Before onCreateView the adapter is null, so only the query is kept and is applied when
        // the view is built.
        adapter?.setItems(filtered())
    }

    override fun getQuery(): String? = query

    companion object {
        private const val PROJECTS = "PROJECTS"

        @JvmStatic
        fun newInstance(type: SettingCompany?, projects: List<Project>): ProjectsListFragment {
            return ProjectsListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TAB_SETTING_ARG", type)
                    // ArrayList is Serializable, which putSerializable requires, whatever List
                    // type the caller passes.
                    putSerializable(PROJECTS, ArrayList(projects) as Serializable)
                }
            }
        }
    }
}
