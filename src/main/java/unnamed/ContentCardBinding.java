/*
 * Binds a content card layout. bind looks up each required child view by ID under the given root.
 * If every lookup succeeds, it builds a binding that holds the description, download button, image
 * and title views.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;

public final class ContentCardBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * The root and the card view are accepted as parameters, but only the four views stored in
   * fields stay reachable from the binding.
   */
  private ContentCardBinding(@NonNull LinearLayout rootView, @NonNull ContentCardView card,
      @NonNull TextView description, @NonNull Button downloadButton, @NonNull ImageView image,
      @NonNull TextView title) {
    this.description = description;
    this.downloadButton = downloadButton;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static ContentCardBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched. When a lookup returns null, the
    // break leaves id holding the missing view's ID for the error below.
    missingId: {
      id = R.id.card;
      ContentCardView card = (ContentCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.download_btn;
      Button downloadButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root view itself must be a LinearLayout, otherwise this cast throws.
      return new ContentCardBinding((LinearLayout) rootView, card, description, downloadButton,
          image, title);
    }
    // Reached only after a failed lookup. The numeric ID is turned into its resource name so that
    // the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
