/*
 * Binds the five view fields of ActivityGDNMap to views inside a source view, and clears them
 * again, as the ButterKnife binding for that activity. The constructor looks up each field by id
 * and type; unbind nulls the fields and may run only once.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView;

public class ActivityGDNMap_ViewBinding implements Unbinder {
  private ActivityGDNMap target;

  public ActivityGDNMap_ViewBinding(ActivityGDNMap target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.pagerRegions = Utils.findRequiredViewAsType(source, R.id.pager_regions, "field 'pagerRegions'", CGPagerView.class);
    target.wrapperContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'wrapperContent'", LinearLayout.class);
    target.tvSwipeInfo = Utils.findRequiredViewAsType(source, R.id.tv_swipe_info, "field 'tvSwipeInfo'", TextView.class);
    target.btChooseLocation = Utils.findRequiredViewAsType(source, R.id.btn_choose_location, "field 'btChooseLocation'", Button.class);
    target.worldView = Utils.findRequiredViewAsType(source, R.id.world, "field 'worldView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityGDNMap target = this.target;
    // The target is cleared first, so a second unbind throws here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerRegions = null;
    target.wrapperContent = null;
    target.tvSwipeInfo = null;
    target.btChooseLocation = null;
    target.worldView = null;
  }
}
