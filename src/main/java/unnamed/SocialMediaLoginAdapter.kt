/*
 * Shows SocialNetwork entries as login buttons, passing the shared SocialMediaManager to each
 * holder on bind. updateItem asks the RecyclerView to rebind the row whose item equals the given
 * network.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class SocialMediaLoginAdapter( data: List<SocialNetwork>, private val socialMediaManager: SocialMediaManager) :
        RecyclerView.Adapter<SocialMediaViewHolder>()
{


    private val items = data


    fun updateItem(type: SocialNetwork) {
        // If the network is not in the list, indexOf returns -1 and that value is passed as the
        // position.
        notifyItemChanged(items.indexOf(type))
    }

    override fun onBindViewHolder(holder: SocialMediaViewHolder, position: Int) {
        holder.bindSocialMedia(items[position], socialMediaManager)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialMediaViewHolder {

        return SocialMediaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_social_media_login_btn, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
