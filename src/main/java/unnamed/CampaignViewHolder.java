/*
 * Holder for one campaign row. Its creator calls setupViews once to find the views, apply fonts
 * and attach the card's click handler, then calls bind for each campaign shown. The click handler
 * reads the campaign and open-listener fields at tap time. Rebinding a recycled holder, or setting
 * the listener later, therefore changes what a tap opens without rewiring anything. A tap before
 * the first bind, or with no listener set, does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;

import java.util.function.Consumer;

/**
 * A campaign card (list_row_campaign): picture, name, lead and bookmark button; a tap on the card
 * goes to the open listener.
 */
public class CampaignViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    public ContentCardView card;
    public ContentImageView imageView;
    public TextView nameView;
    public TextView leadView;
    public BookmarkButton bookmarkButton;
    private Consumer<Campaign> openListener;
    private Campaign campaign;

    /**
     * The view fields stay null until setupViews runs, so bind must not be called before it.
     */
    public CampaignViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setupViews() {
        card = itemView.findViewById(R.id.cardCampaign);
        imageView = itemView.findViewById(R.id.image);
        nameView = itemView.findViewById(R.id.title);
        leadView = itemView.findViewById(R.id.lead);
        bookmarkButton = itemView.findViewById(R.id.bookmarkButton);
        UiUtils ui = new UiUtils(context);
        ui.applyBoldFont(nameView);
        ui.applyRegularFont(leadView);
        card.setOnClickListener(v -> {
            if (openListener != null && campaign != null) {
                openListener.accept(campaign);
            }
        });
    }

    public void setOnOpenListener(Consumer<Campaign> listener) {
        this.openListener = listener;
    }

    public void bind(Campaign campaign) {
        this.campaign = campaign;
        nameView.setText(campaign.getName());
        leadView.setText(campaign.getLead());
        // The bookmark button is wired only when the context is the menu activity; in any other
        // host it is left as it was.
        if (context instanceof ActivityBaseMenu) {
            bookmarkButton.setAssociatedContent(campaign.getIdContent(), (ActivityBaseMenu) context, campaign);
        }
        // A recycled holder may still be loading or showing the previous campaign's picture. The
        // request is cancelled and the image, play button and tint are cleared before the new one
        // is set.
        imageView.cancelImageRequest();
        imageView.setImageEmpty();
        imageView.hidePlayButton();
        imageView.hideTint();
        // An empty picture id means there is no image: the loader is hidden and the placeholder
        // shown, and no URL is requested.
        if (campaign.getIdPicture().isEmpty()) {
            imageView.hideLoading();
            imageView.showPhotoPlaceholder();
        } else {
            imageView.hidePhotoPlaceholder();
            imageView.setImageURL(ImageUrls.getImageUrl(campaign));
        }
    }

    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }
}
