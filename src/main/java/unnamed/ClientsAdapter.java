/*
 * Adapter over a list of clients. Each holder is built and wired once in onCreateViewHolder, with
 * an open listener that picks the target screen from the tapped client. onBindViewHolder then only
 * hands the holder the client at its position. Whether bookmark buttons are hidden is fixed at
 * construction and applied to every new holder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClient;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClientAllianceTabs;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * The client list (list_row_client cards); a tap opens the client's page, or an alliance's tabs.
 */
public class ClientsAdapter extends RecyclerView.Adapter<ClientViewHolder> {

    private final Context context;
    private List<Client> clients;
    private final boolean hideBookmarks;

    public ClientsAdapter(Context context, List<Client> clients) {
        this(context, clients, false);
    }

    public ClientsAdapter(Context context, List<Client> clients, boolean hideBookmarks) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never meets null.
        this.clients = clients != null ? clients : new ArrayList<>();
        this.hideBookmarks = hideBookmarks;
    }

    /**
     * Does not notify the adapter, so the shown rows change only after the caller calls a notify
     * method.
     */
    public void updateClients(List<Client> clients) {
        this.clients = clients;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_row_client, parent, false);
        ClientViewHolder holder = new ClientViewHolder(context, view);
        holder.setupViews();
        // One listener per holder; the holder supplies the client at tap time, so recycling needs
        // no rewiring.
        holder.setOnOpenListener(client -> {
            // An alliance partner opens its tabs (overview, offers, collaterals, contacts).
            if (SettingCompanyCustom.CompanySettings.ALLIANCE.toString().equals(client.getPartnershipType())) {
                context.startActivity(ActivityClientAllianceTabs.Launcher.createIntent(context, client));
                return;
            }
            // Any other partnership type, or none, opens the client page with the client in the
            // PARAMETER_CLIENT extra.
            Intent intent = new Intent(context, ActivityClient.class);
            intent.putExtra("PARAMETER_CLIENT", client);
            context.startActivity(intent);
        });
        if (hideBookmarks) {
            holder.hideBookmark();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        holder.bind(clients.get(position));
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }
}
