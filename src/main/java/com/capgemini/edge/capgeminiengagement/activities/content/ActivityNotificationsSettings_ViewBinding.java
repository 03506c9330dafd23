/*
 * Fills the three annotated view fields of the settings screen from a root view, failing if a
 * required view is missing or of the wrong type, and clears them again on unbind.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class ActivityNotificationsSettings_ViewBinding implements Unbinder {
  private ActivityNotificationsSettings target;

  public ActivityNotificationsSettings_ViewBinding(ActivityNotificationsSettings target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mistyped view reports which field it was for.
    target.saveNotificationsButton = Utils.findRequiredViewAsType(source, R.id.notificationsSaveButton, "field 'saveNotificationsButton'", Button.class);
    target.turnAllNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.notificationSwitch, "field 'turnAllNotificationSwitch'", SwitchCompat.class);
    target.notificationSwitchText = Utils.findRequiredViewAsType(source, R.id.notificationSwitchText, "field 'notificationSwitchText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityNotificationsSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveNotificationsButton = null;
    target.turnAllNotificationSwitch = null;
    target.notificationSwitchText = null;
  }
}
