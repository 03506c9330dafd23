/*
 * Shows a list of clients in a RecyclerView, built from the arguments that newInstance packs.
 * newInstance stores the client list and a bookmark flag in the argument Bundle under the
 * companion's keys. onCreateView reads them back with the same keys, then sets up a vertical list
 * with spacing and a ClientsAdapter. The list is only wired up when there is at least one client.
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
import com.capgemini.edge.capgeminiengagement.api.Client
import java.io.Serializable

class ClientsListFragment : Fragment() {

    /**
     * Must be present in the arguments: it is lateinit and is only assigned in onCreateView, so it
     * cannot be read before that.
     */
    private lateinit var clients: List<Client>
    private var hideBookmarks: Boolean = false

    companion object {
        private val clientsKey = "clients"
        private val hideBookmarksKey = "hideBookmarks"

        fun newInstance(clients: List<Client>, hideBookmarks: Boolean): ClientsListFragment {
            val fragment = ClientsListFragment()
            val args = Bundle()
            // The cast needs the list instance itself to be Serializable; a list that is not
            // throws ClassCastException here.
            args.putSerializable(getClientsKey(), clients as Serializable)
            args.putSerializable(getHideBookmarksKey(), hideBookmarks)
            fragment.arguments = args
            return fragment
        }

        fun getClientsKey(): String {
            return clientsKey
        }

        fun getHideBookmarksKey(): String {
            return hideBookmarksKey
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_clients_list, container, false)

        val args = arguments

        if (args != null) {
            this.clients = args.getSerializable(getClientsKey()) as List<Client>
            this.hideBookmarks = args.getBoolean(getHideBookmarksKey())
        }

        val clientList = view.findViewById<RecyclerView>(R.id.clients)

        // With an empty list the RecyclerView gets no layout manager or adapter, so it shows
        // nothing.
        if (!this.clients.isNullOrEmpty()) {
            val context = context
            clientList.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            clientList.layoutManager = layoutManager
            clientList.addItemDecoration(SpacingDecoration())
            clientList.adapter = ClientsAdapter(context, this.clients, hideBookmarks)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
