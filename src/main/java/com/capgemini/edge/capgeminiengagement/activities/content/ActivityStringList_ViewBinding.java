/*
 * Connects the rc_details RecyclerView to ActivityStringList.listDetails when constructed, and
 * clears that field again in unbind.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class ActivityStringList_ViewBinding implements Unbinder {
  private ActivityStringList target;

  public ActivityStringList_ViewBinding(ActivityStringList target, View source) {
    this.target = target;

    target.listDetails = Utils.findRequiredViewAsType(source, R.id.rc_details, "field 'listDetails'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityStringList target = this.target;
    // A second unbind call fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDetails = null;
  }
}
