/*
 * Tells DiffUtil that two social media posts are the same item when their ids match, and when a
 * post's row can skip rebinding.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

class SocialMediaPostDiffCallback : DiffUtil.ItemCallback<SocialMediaPost>() {
  public override fun areItemsTheSame(oldItem: SocialMediaPost, newItem: SocialMediaPost) = oldItem.id == newItem.id
  public override fun areContentsTheSame(oldItem: SocialMediaPost, newItem: SocialMediaPost): Boolean {
		// Contents match only when the id, type, Twitter date, Twitter id, Twitter text and first
		// media thumbnail URL are all equal. Missing parts on both sides compare equal, because
		// null equals null.
		return (oldItem.id == newItem.id && oldItem.type == newItem.type && (oldItem.item?.postTwitter?.date
      == newItem.item?.postTwitter?.date) && (oldItem.item?.postTwitter?.id == newItem.item?.postTwitter?.id)
      && (oldItem.item?.postTwitter?.text == newItem.item?.postTwitter?.text)
      && (oldItem.item?.medias?.firstOrNull()?.thumbnailUrl == newItem.item?.medias?.firstOrNull()?.thumbnailUrl))
	}


}
