/*
 * Binds the form_edit_file_entry layout: a LinearLayout root holding a title, a RecyclerView and
 * an add-file button. inflate builds the tree, attaches it on request and delegates to bind, which
 * looks the children up in the order tv_title, list, add_file_btn and stops at the first one
 * missing. The thrown message names that resource, so any binding returned holds three non-null
 * children.
 */
package com.capgemini.edge.capgeminiengage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.capgemini.edge.capgeminiengage.R;

/** View binding for res/layout/form_edit_file_entry.xml, written as the view binding generator writes it. */
public final class FormEditFileEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button addFileBtn;

  private FormEditFileEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView list, @NonNull Button addFileBtn) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.list = list;
    this.addFileBtn = addFileBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormEditFileEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand after inflation; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.form_edit_file_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditFileEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the failing id; e.g. a layout
    // lacking list throws with the list resource name, and add_file_btn is never searched.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.add_file_btn;
      Button addFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFileBtn == null) {
        break missingId;
      }

      return new FormEditFileEntryBinding((LinearLayout) rootView, tvTitle, list, addFileBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
