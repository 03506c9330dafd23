/*
 * Shows a flat list of status rows built from a status tree passed in the fragment arguments.
 * newInstance stores the tree under a bundle key. onViewCreated reads it back and calls
 * setupStatusList, which flattens the root's children through flattenStatus and hands the rows to
 * the adapter in section style.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.adapters.AirbusStatusAdapter
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import java.util.ArrayList

class ServerStatusDetailsFragment : BaseFragment() {
    // OBJECTS
    companion object Factory {
        fun newInstance(airbusStatus: AirbusStatus): ServerStatusDetailsFragment {
            val fragment = ServerStatusDetailsFragment()
            val args = Bundle()
            args.putSerializable("SERVER_STATUS_BUNDLE", airbusStatus)
            fragment.arguments = args
            return fragment
        }
    }

    // PROPERTIES
    lateinit var airbusStatus: AirbusStatus

    // ACTIONS
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_server_status_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = this.arguments
        // The fragment must be created through newInstance. Without that argument the cast of null
        // to a non-null type throws.
        this.airbusStatus = b?.getSerializable("SERVER_STATUS_BUNDLE") as AirbusStatus
        this.setupStatusList()
    }

    /**
     * Walks the tree depth first and lists each node before its descendants. Nodes with either
     * grouping code are left out, but their descendants are kept. For example, A with child B (a
     * grouping code) that has child C gives [A, C].
     */
    private fun flattenStatus(status: AirbusStatus): List<AirbusStatus> {
        val results = ArrayList<AirbusStatus>()
        val subs = status.subs.flatMap {
            this.flattenStatus(it)
        }
        if (status.code != "AIRBUSSTATUSROWS" && status.code != "AIRBUSSTATUSROWSECTION") {
            // Empties the subs of the object passed in, so each row shows without nesting. Its
            // descendants were already collected above.
            status.subs = ArrayList()
            results.add(status)
        }
        results.addAll(subs)
        return results
    }

    fun setupStatusList() {
        // The root itself is never listed; only what flattenStatus returns for each of its
        // children is.
        val allSubs = this.airbusStatus.subs.flatMap {
            this.flattenStatus(it)
        }
        this.requireView().findViewById<RecyclerView>(R.id.server_status_list_view).layoutManager = LinearLayoutManager(this.context)
        this.requireView().findViewById<RecyclerView>(R.id.server_status_list_view).adapter = AirbusStatusAdapter(allSubs, AdapterStyle.Section)
    }
}
