/*
 * Binds one featured home card into a RecyclerView row: the title and description get the app's
 * fonts, and the image is loaded from its URL. A click handler opens a screen chosen by the card's
 * content type. Group priority cards first fetch the priority over Rx, showing a loading indicator
 * on the host screen and dismissing it on success or on error. Other supported types start their
 * screen at once. The handler casts the view's context to ActivityBaseMenu.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGTMCollaterals
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGroupPriorityDetails
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoard
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationDetail
import com.capgemini.edge.capgeminiengagement.api.FeaturedHomeCard
import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat

class FeaturedCardViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(featuredHomeCard: FeaturedHomeCard) {
        val context = itemView.context
        val utils = UiUtils(context)

        val textViewTitle = itemView.findViewById<AppCompatTextView>(R.id.title)
        utils.applyBoldFont(textViewTitle)
        textViewTitle.text = featuredHomeCard.title

        val textViewDescription = itemView.findViewById<TextView>(R.id.description)
        utils.applyRegularFont(textViewDescription)
        textViewDescription.text = featuredHomeCard.description

        val textViewExplore = itemView.findViewById<TextView>(R.id.explore_text_view)
        utils.applyBoldFont(textViewExplore)

        // setOnClickListener replaces any earlier listener, so a recycled holder always acts on
        // the card from its latest bind.
        itemView.setOnClickListener {
            // A card missing either its type or its id does nothing when tapped.
            if (featuredHomeCard.contentType == null || featuredHomeCard.contentId == null) {

            } else if (featuredHomeCard.contentType == FeedType.GroupPriority.value) {
                (itemView.context as ActivityBaseMenu).showLoading()
                // The result is observed on the main thread because it starts an activity and
                // touches the loading UI. Title and content are converted from HTML before going
                // into the intent, and loading is dismissed just before the new screen starts.
                GroupPrioritiesRepository().fetchGroupPriority(featuredHomeCard.contentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { groupPriority ->
                        val intent = ActivityGPortGroupPriorityDetails.createIntent(
                            itemView.context
                            , featuredHomeCard.contentId
                            , HtmlUtils.fromHtml(groupPriority.title?.value)
                            , 0
                            , HtmlUtils.fromHtml(groupPriority.content?.value)
                            , groupPriority.meta?.hideOffersByOrganisation
                        )
                        (itemView.context as ActivityBaseMenu).dismissLoading()
                        ContextCompat.startActivity(itemView.context, intent, null)
                    },
                        Consumer { throwable ->
                            (itemView.context as ActivityBaseMenu).handleError(throwable)
                            (itemView.context as ActivityBaseMenu).dismissLoading()
                        })

            } else if (featuredHomeCard.contentType == FeedType.Offer.value) {
                // Offer cards pass the content id straight to the offer menu's intent factory.
                ContextCompat.startActivity(itemView.context, ActivityGPortOfferMenu.createIntentForOffer(itemView.context, featuredHomeCard.contentId), null)
            } else if (featuredHomeCard.contentType == FeedType.Organisation.value) {
                // Organisation cards build their intent by hand rather than through a factory
                // method.
                val intent = Intent(itemView.context, ActivityPortfolioOrganisationDetail::class.java)
                // The organisation screen reads the id as a String.
                intent.putExtra("PARAMETER_ORGANISATION_ID", featuredHomeCard.contentId)
                ContextCompat.startActivity(itemView.context, intent, null)
            } else if (featuredHomeCard.contentType == FeedType.GtmGallery.value) {
                // GTM gallery cards pass the card title, not its content id.
                val intent = ActivityGPortGTMCollaterals.createIntent(itemView.context, featuredHomeCard.title)
                ContextCompat.startActivity(itemView.context, intent, null)
            } else if (featuredHomeCard.contentType == FeedType.IdeaBoard.value) {
                // Idea board cards need no id; the content id is only used for the null check
                // above.
                ContextCompat.startActivity(itemView.context, ActivityPortfolioIdeaBoard.createIntent(itemView.context), null)
            } else {
                // Unmatched types are only logged, so the tap has no visible effect.
                Logger.log("cannot handle redirect for type " + featuredHomeCard.contentType)
            }
        }

        val itemImageView = itemView.findViewById<ImageView>(R.id.image)

        val ime: RequestBuilder<Drawable>
        // Glide loads the image asynchronously into the row's ImageView.
        ime = Glide.with(itemView.context)
            .load(featuredHomeCard.imageUrl)

        ime.into(itemImageView)
    }
}
