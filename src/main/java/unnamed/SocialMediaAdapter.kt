/*
 * Paged RecyclerView adapter for social media posts. SocialMediaPostDiffCallback lets the paged
 * list diff items, every row inflates the same item layout into a SocialMediaPostViewHolder, and
 * binding passes each post along with the shared SocialMediaManager.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

class SocialMediaAdapter constructor(private val socialMediaManager: SocialMediaManager) : PagedListAdapter<SocialMediaPost, RecyclerView.ViewHolder>(SocialMediaPostDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_view_social_media_aggregator_item, parent, false)
        return SocialMediaPostViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val socialMediaPost = getItem(position)
        // getItem returns null for a placeholder that has not loaded yet, so that row is left
        // unbound until data arrives.
        if (socialMediaPost != null)
            (holder as SocialMediaPostViewHolder).bind(socialMediaPost, socialMediaManager)
    }

    /**
     * Rebinds every visible row without changing the paged data.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

}
