/*
 * Binds the fragment_gport_gtm_collateral layout. bind looks up the title, description, tab strip
 * and view pager under the root, and builds the binding only if all four are found. inflate
 * creates the root and hands it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

/**
 * ViewBinding for {@code fragment_gport_gtm_collateral.xml}
 */
public final class OfferBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final HTMLContentView description;

  public final CustomSmartTabLayoutWithBackground tabs;

  public final ViewPager viewpager;

  private OfferBinding(LinearLayout rootView, TextView title, HTMLContentView description,
      CustomSmartTabLayoutWithBackground tabs, ViewPager viewpager) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static OfferBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach set to false so the parent still supplies layout params. Adding the
    // root afterwards gives the same result and keeps a single bind path.
    View root = inflater.inflate(R.layout.fragment_gport_gtm_collateral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OfferBinding bind(View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of the block leaves id pointing at the
    // first missing view. The checks run in field order, title first.
    missingId: {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      HTMLContentView description = (HTMLContentView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomSmartTabLayoutWithBackground tabs = (CustomSmartTabLayoutWithBackground) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new OfferBinding((LinearLayout) rootView, title, description, tabs, viewpager);
    }
    // Turns the id into its full resource name, in package:id/entry form, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
