/*
 * Binds the collateral-assets layout to typed fields. inflate builds the view tree, and bind looks
 * up the HTML description view and the recycler view by id. If either view is absent, bind fails
 * at once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

/**
 * ViewBinding for {@code fragment_gport_gtm_collateral_assets.xml}
 */
public final class CollateralBinding {
  /**
   * Root of the layout; bind casts the view it is given to NestedScrollView, so the layout root
   * must be one.
   */
  private final NestedScrollView rootView;

  public final HTMLContentView description;

  public final RecyclerView recyclerView;

  private CollateralBinding(NestedScrollView rootView,
      HTMLContentView description, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.description = description;
    this.recyclerView = recyclerView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static CollateralBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always gets the layout
    // root; inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_gport_gtm_collateral_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CollateralBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.description;
      HTMLContentView description = (HTMLContentView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CollateralBinding((NestedScrollView) rootView, description, recyclerView);
    }
    // The id left set by the lookup that broke out of the block names the missing view; for
    // example, if only the description is found, the message names the recycler view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
