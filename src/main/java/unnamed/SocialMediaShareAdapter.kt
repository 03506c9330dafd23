/*
 * Shows a fixed list of social media share buttons in a RecyclerView, one row per button. Each row
 * is inflated from the same layout and bound to its button together with the shared
 * SocialMediaManager.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class SocialMediaShareAdapter(data: List<SocialMediaPostShareButton>, private val socialMediaManager: SocialMediaManager):
        RecyclerView.Adapter<SocialMediaShareViewHolder>(){

   /**
    * Read by position only; this adapter never changes the list.
    */
   private val items = data

    override fun onBindViewHolder(holder: SocialMediaShareViewHolder, position: Int) {

        holder.bindShareButton(items[position], socialMediaManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialMediaShareViewHolder {

        val rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_row_social_media_share_btn, parent, false)

        return SocialMediaShareViewHolder(rowView)
    }

    override fun getItemCount(): Int {

        return items.size
    }

}
