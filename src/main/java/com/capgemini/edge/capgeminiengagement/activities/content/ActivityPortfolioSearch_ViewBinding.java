/*
 * ButterKnife binding for ActivityPortfolioSearch. ButterKnife.bind in setupView constructs it and
 * fills the five @BindView fields from the activity's view, and unbind sets them back to null.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

public class ActivityPortfolioSearch_ViewBinding implements Unbinder {
  private ActivityPortfolioSearch target;

  public ActivityPortfolioSearch_ViewBinding(ActivityPortfolioSearch target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    target.searchnoresults = Utils.findRequiredViewAsType(source, R.id.searchnoresults, "field 'searchnoresults'", TextView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", Button.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", CustomSmartTabLayoutWithBackground.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityPortfolioSearch target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.searchnoresults = null;
    target.searchButton = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
