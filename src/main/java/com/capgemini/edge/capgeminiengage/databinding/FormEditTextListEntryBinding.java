/*
 * Binds the form_edit_text_list_entry layout: a LinearLayout root with a title, a RecyclerView, an
 * EditText for new entries and an add button. inflate creates the tree, attaches it on request and
 * hands it to bind, which checks four child ids in order and throws NullPointerException naming
 * the first missing one. A binding is only constructed once all four are found.
 */
package com.capgemini.edge.capgeminiengage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.capgemini.edge.capgeminiengage.R;

/** View binding for res/layout/form_edit_text_list_entry.xml, written as the view binding generator writes it. */
public final class FormEditTextListEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText addInputText;

  @NonNull
  public final Button addButton;

  private FormEditTextListEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView list, @NonNull EditText addInputText, @NonNull Button addButton) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.list = list;
    this.addInputText = addInputText;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormEditTextListEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params, but attaching happens in the next step; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.form_edit_text_list_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditTextListEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so the error path reports the exact miss; e.g. with
    // tv_title and list present but add_input_text absent, add_button is never looked up and the
    // message names add_input_text.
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

      id = R.id.add_input_text;
      EditText addInputText = ViewBindings.findChildViewById(rootView, id);
      if (addInputText == null) {
        break missingId;
      }

      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout.
      return new FormEditTextListEntryBinding((LinearLayout) rootView, tvTitle, list, addInputText, addButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
