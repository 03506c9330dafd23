/*
 * Inflates the fragment_gport_gtm_about layout and holds its root NestedScrollView and the
 * description WebView. bind casts the given root to NestedScrollView and throws
 * NullPointerException with the resource name when the description child is absent. inflate always
 * inflates unattached and then adds the view to parent itself when attachToParent is true, so
 * parent must be non-null in that case.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.capgemini.edge.capgeminiengage.R;

/** A view binding class for the about GPORT fragment. */
public final class GportGtmAboutBinding {
  private final NestedScrollView rootView;

  public final WebView description;

  /**
   * contentScrollView is accepted but not kept; only rootView and description are stored.
   */
  private GportGtmAboutBinding(NestedScrollView rootView,
      WebView description, NestedScrollView contentScrollView) {
    this.rootView = rootView;
    this.description = description;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static GportGtmAboutBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the attach happens once, below, only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_gport_gtm_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GportGtmAboutBinding bind(View rootView) {
    int id;

    WebView description = (WebView) ViewBindings.findChildViewById(rootView, R.id.description);
    if (description == null) {
      id = R.id.description;
      String missingId = rootView.getResources().getResourceName(id);
      // The message names the missing resource, for example the resource name of R.id.description,
      // instead of a bare number.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The layout's root is itself the scroll view, so the same object is cast and passed twice.
    NestedScrollView contentScrollView = (NestedScrollView) rootView;

    return new GportGtmAboutBinding((NestedScrollView) rootView, description, contentScrollView);
  }
}
