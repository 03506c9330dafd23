/*
 * Holds the root LinearLayout and its image, title, description and link children; bind looks each
 * child up by id in that order and either returns all four or throws for the first one absent.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.capgemini.edge.capgeminiengage.R;

/**
 * ViewBinding for {@code view_asset_collateral.xml}
 */
public final class ViewAssetCollateralBinding {
  private final LinearLayout rootView;

  public final ImageView image;

  public final TextView title;

  public final TextView description;

  public final TextView link;

  private ViewAssetCollateralBinding(LinearLayout rootView, ImageView image, TextView title,
      TextView description, TextView link) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.description = description;
    this.link = link;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewAssetCollateralBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing child and
    // the message below reports that one.
    missingId: {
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

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ViewAssetCollateralBinding((LinearLayout) rootView, image, title, description, link);
    }
    // The message gives the full resource name of the id, e.g. package:id/link, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
