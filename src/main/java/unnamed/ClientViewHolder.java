/*
 * Holder for one client row, used like the campaign holder: setupViews once after construction,
 * then bind for each client. The card's click handler reads the bound client and the open listener
 * when tapped. It therefore needs no rewiring when the holder is recycled, and does nothing before
 * a bind or without a listener. The logo is requested with FIT_CENTER, so the whole logo stays
 * visible inside the image area.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;

import java.util.function.Consumer;

/**
 * A client card (list_row_client): logo, name, headline and bookmark button; a tap on the card
 * goes to the open listener.
 */
public class ClientViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    public ContentCardView card;
    public ContentImageView imageView;
    public TextView nameView;
    public TextView headlineView;
    public BookmarkButton bookmarkButton;
    private Consumer<Client> openListener;
    private Client client;

    /**
     * The view fields stay null until setupViews runs; calling bind first would fail on them.
     */
    public ClientViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setupViews() {
        card = itemView.findViewById(R.id.cardClient);
        imageView = itemView.findViewById(R.id.image);
        nameView = itemView.findViewById(R.id.title);
        headlineView = itemView.findViewById(R.id.lead);
        bookmarkButton = itemView.findViewById(R.id.bookmarkButton);
        UiUtils ui = new UiUtils(context);
        ui.applyBoldFont(nameView);
        ui.applyRegularFont(headlineView);
        card.setOnClickListener(v -> {
            if (openListener != null && client != null) {
                openListener.accept(client);
            }
        });
    }

    public void setOnOpenListener(Consumer<Client> listener) {
        this.openListener = listener;
    }

    public void bind(Client client) {
        this.client = client;
        nameView.setText(client.getName());
        headlineView.setText(client.getHeadline());
        // The bookmark button is set up only when the context is the menu activity; in other hosts
        // it keeps its earlier state.
        if (context instanceof ActivityBaseMenu) {
            bookmarkButton.setAssociatedContent(client.getIdContent(), (ActivityBaseMenu) context, client);
        }
        // Clears whatever a recycled holder still shows or is loading for a previous client before
        // the new logo is requested.
        imageView.cancelImageRequest();
        imageView.setImageEmpty();
        imageView.hidePlayButton();
        imageView.hideTint();
        // An empty logo id shows the placeholder and hides the loader instead of requesting a URL.
        if (client.getIdLogo().isEmpty()) {
            imageView.hideLoading();
            imageView.showPhotoPlaceholder();
        } else {
            imageView.hidePhotoPlaceholder();
            imageView.setImageURL(ImageUrls.getLogoUrl(client), android.widget.ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }
}
