/*
 * Binds the collaterals layout: a tab strip and a view pager, both required and checked when
 * bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

/**
 * ViewBinding for {@code activity_gport_gtm_collaterals.xml}
 */
public final class GtmCollateralsBinding {
  private final View rootView;

  public final CustomSmartTabLayoutWithBackground tabLayout;

  public final ViewPager viewpager;

  private GtmCollateralsBinding(View rootView, CustomSmartTabLayoutWithBackground tabLayout,
      ViewPager viewpager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Inflated with no parent, so the root's layout attributes are ignored until the returned root
   * is attached.
   */
  public static GtmCollateralsBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_gport_gtm_collaterals, null, false));
  }

  public static GtmCollateralsBinding bind(View rootView) {
    int id;
    // Each lookup first sets id, then breaks out of the block if the view is absent, so the
    // exception below names the first missing view, the tabs before the pager.
    missingId: {
      id = R.id.tabs;
      CustomSmartTabLayoutWithBackground tabLayout = (CustomSmartTabLayoutWithBackground) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new GtmCollateralsBinding(rootView, tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
