/*
 * Holds typed references into the custom_check_box layout, a RelativeLayout root with one
 * AppCompatCheckBox child. inflate builds the tree unattached, adds it to the parent on request
 * and passes it to bind, which finds the checkbox below the root and throws when it is absent, so
 * every returned binding has both views.
 */
package com.capgemini.edge.capgeminiengage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.capgemini.edge.capgeminiengage.R;

/** View binding for res/layout/custom_check_box.xml, written as the view binding generator writes it. */
public final class CustomCheckBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  private CustomCheckBoxBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatCheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCheckBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root takes layout params from parent while inflate still returns the layout's own root;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCheckBoxBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block sends a failed lookup to the one error path below, with
    // id still naming the missing view.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new CustomCheckBoxBinding((RelativeLayout) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
