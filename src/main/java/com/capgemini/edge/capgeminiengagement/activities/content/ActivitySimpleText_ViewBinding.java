/*
 * Binds the simple-text activity's single TextView from the layout and clears it again on unbind.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class ActivitySimpleText_ViewBinding implements Unbinder {
  private ActivitySimpleText target;

  public ActivitySimpleText_ViewBinding(ActivitySimpleText target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySimpleText target = this.target;
    // A second unbind throws, because the first one nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
  }
}
