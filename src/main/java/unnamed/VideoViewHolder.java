/*
 * Card views are found in setupViews, which must run before bind, and the card's single click
 * listener reads the video field, so rebinding a recycled holder needs no new listener. bind fills
 * the text, sets up bookmarking and loads a thumbnail either from a stored thumbnail id or through
 * VideoUrlResolver.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Video;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;

import java.util.function.Consumer;

/**
 * A video card (list_row_videosimple): thumbnail with a play button, headline, lead and bookmark
 * button; a tap on the card goes to the open listener.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    public ContentCardView card;
    public ContentImageView imageView;
    public TextView titleView;
    public TextView leadView;
    public BookmarkButton bookmarkButton;
    private Consumer<Video> openListener;
    private Video video;

    public VideoViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setupViews() {
        card = itemView.findViewById(R.id.cardVideo);
        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.title);
        leadView = itemView.findViewById(R.id.lead);
        bookmarkButton = itemView.findViewById(R.id.bookmarkButton);
        UiUtils ui = new UiUtils(context);
        ui.applyBoldFont(titleView);
        ui.applyRegularFont(leadView);
        card.setOnClickListener(v -> {
            // A tap before any bind or without a listener does nothing.
            if (openListener != null && video != null) {
                openListener.accept(video);
            }
        });
    }

    public void setOnOpenListener(Consumer<Video> listener) {
        this.openListener = listener;
    }

    public void bind(Video video) {
        this.video = video;
        titleView.setText(video.getHeadline());
        leadView.setText(video.getLead());
        // The bookmark button is only linked to content when the holder's context is a menu
        // activity.
        if (context instanceof ActivityBaseMenu) {
            bookmarkButton.setAssociatedContent(video.getIdContent(), (ActivityBaseMenu) context, video);
        }
        // A recycled card may still be loading or showing the previous video's image, so the
        // request is cancelled and the image cleared before the new one.
        imageView.cancelImageRequest();
        imageView.setImageEmpty();
        imageView.hideTint();
        imageView.showPlayButton();
        // With a stored thumbnail id the URL is built directly; otherwise the resolver looks up a
        // LARGE thumbnail for the video URL and reports it through the listener.
        if (!video.getIdVideoThumbnail().isEmpty()) {
            imageView.setImageURL(ImageUrls.getImageUrl(video));
        } else {
            VideoUrlResolver resolver = new VideoUrlResolver();
            resolver.setThumbnailListener(url -> {
                // The holder may have been rebound before the resolver answers; comparing by
                // identity drops a thumbnail meant for an earlier video.
                if (this.video == video) {
                    imageView.setImageURL(url);
                }
            });
            resolver.loadThumbnail(video.getVideoURL(), VideoUrlResolver.VimeoThumbnailSize.LARGE);
        }
    }

    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }
}
