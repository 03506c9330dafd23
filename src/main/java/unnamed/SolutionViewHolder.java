/*
 * Binds one Solution into a recycled list row: a headline, an optional lead text, an optional
 * bookmark button and an image. The image comes either from the solution's file or from a video
 * thumbnail resolved asynchronously. bind runs for each new item; it cancels and clears the
 * previous image before starting a new load, and the thumbnail path checks that the holder still
 * shows the same solution. Card clicks report the bound solution to the listener set through
 * setListener, and clearImage lets the owner cancel a pending load.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;
import com.yalantis.ucrop.R;

public class SolutionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   private Context context;
   public BookmarkButton bookmarkButton;
   public ContentCardView cardView;
   public TextView headlineView;
   public ContentImageView imageView;
   public TextView leadView;
   private OnItemClickListener listener;
   private Solution solution;

   /**
    * The card is the click target. The lead and bookmark views may be absent from the layout,
    * which is why bind and hideBookmark check them for null.
    */
   public SolutionViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      UiUtils uiUtils = new UiUtils(context);
      this.imageView = (ContentImageView)itemView.findViewById(R.id.image);
      this.headlineView = (TextView)itemView.findViewById(butterknife.R.id.title);
      this.leadView = (TextView)itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.lead);
      uiUtils.styleTitle(this.headlineView);
      uiUtils.styleBody(this.leadView);
      this.bookmarkButton = (BookmarkButton)itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.bookmarkButton);
      this.cardView = (ContentCardView)itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.cardSolution);
      this.cardView.setOnClickListener(this);
   }

   /**
    * Used for video thumbnails. A successful load shows the play button over the image, while an
    * empty URL or a failed load shows the photo placeholder with the play button and tint hidden.
    */
   private void loadImage(String url) {
      if (!url.equals("")) {
         this.imageView.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoaded() {
               SolutionViewHolder.this.imageView.reset();
               SolutionViewHolder.this.imageView.showPlayButton();
            }

            @Override
            public void onImageLoadFailed() {
               SolutionViewHolder.this.imageView.showPhotoPlaceholder();
               SolutionViewHolder.this.imageView.hidePlayButton();
               SolutionViewHolder.this.imageView.hideTint();
            }
         });
         this.imageView.setImageURL(url);
      } else {
         // No load starts on this path, so the loading indicator is hidden directly.
         this.imageView.hideLoading();
         this.imageView.showPhotoPlaceholder();
         this.imageView.hidePlayButton();
         this.imageView.hideTint();
      }
   }

   public void bind(Solution solution) {
      this.solution = solution;
      this.headlineView.setText(solution.getHeadline());
      TextView lead = this.leadView;
      if (lead != null) {
         lead.setText(solution.getLead());
      }

      // Requires the holder's context to be an ActivityBaseMenu, or the cast throws
      // ClassCastException; this step is skipped when the solution has no content.
      if (this.bookmarkButton != null && solution.getContent() != null) {
         this.bookmarkButton.setAssociatedContent(solution.getContent().getIdContent(), (ActivityBaseMenu)this.context, solution);
      }

      // Cancelling first stops a load started for the previously bound item from finishing into
      // this recycled view.
      ContentImageView image = this.imageView;
      if (image != null) {
         image.cancelImageRequest();
      }

      // The image is reset to an empty state before either path starts, so earlier artwork does
      // not linger while the new image loads.
      this.imageView.setImageEmpty();
      this.imageView.hidePlayButton();
      this.imageView.hideTint();
      if (SolutionFilter.hasIdFile(solution)) {
         // The listener is installed before setImageURL so this load reports to it; file images
         // never show the play button.
         this.imageView.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoaded() {
               SolutionViewHolder.this.imageView.reset();
            }

            @Override
            public void onImageLoadFailed() {
               SolutionViewHolder.this.imageView.showPhotoPlaceholder();
               SolutionViewHolder.this.imageView.hideTint();
            }
         });
         this.imageView.setImageURL(ImageUrls.getImageUrl(solution));
      } else {
         VideoUrlResolver videoUrlResolver = new VideoUrlResolver();
         // The thumbnail arrives later; the identity check drops it if the holder has since been
         // rebound to another solution.
         videoUrlResolver.setThumbnailListener(thumbnailUrl -> {
            if (this.solution == solution) {
               this.loadImage(thumbnailUrl);
            }
         });
         videoUrlResolver.loadThumbnail(solution.getVideoURL(), VideoUrlResolver.VimeoThumbnailSize.LARGE);
      }
   }

   /**
    * Cancels a pending image load but leaves the bound solution and the current image in place.
    */
   public void clearImage() {
      ContentImageView image = this.imageView;
      if (image != null) {
         image.cancelImageRequest();
      }
   }

   public void hideBookmark() {
      ImageButton bookmark = this.bookmarkButton;
      if (bookmark != null) {
         bookmark.setVisibility(View.GONE);
      }
   }

   /**
    * Before the first bind the listener receives null.
    */
   @Override
   public void onClick(View view) {
      OnItemClickListener listener = this.listener;
      if (listener != null) {
         listener.onItemClick(this.solution);
      }
   }

   public void setListener(OnItemClickListener listener) {
      this.listener = listener;
   }

   public interface OnItemClickListener {
      void onItemClick(Solution solution);
   }
}
