/*
 * Wires the recipient-selection screen's views and click handlers into the activity instance, then
 * tears them down again. The constructor looks up each view by id in the given root and stores it
 * in the target's fields. It also attaches debounced click listeners that forward to the
 * activity's send and add-recipient methods. unbind clears those fields, detaches the listeners
 * and drops every reference it held.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class ActivityShareInEngageSelectRecipients_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind call is detected.
   */
  private ActivityShareInEngageSelectRecipients target;

  /**
   * Kept so unbind can still detach the send listener after the target's own sendButton field has
   * been cleared.
   */
  private View sendButtonView;

  /**
   * The add-recipient view has no field on the activity, so this is the only reference unbind can
   * use to remove its listener.
   */
  private View addRecipientButtonView;

  public ActivityShareInEngageSelectRecipients_ViewBinding(ActivityShareInEngageSelectRecipients target,
      View source) {
    this.target = target;

    View view;
    target.selectRecipientsTitle = Utils.findRequiredViewAsType(source, R.id.select_recipients_title, "field 'selectRecipientsTitle'", TextView.class);
    target.selectRecipientsNoContentTextView = Utils.findRequiredViewAsType(source, R.id.select_recipients_no_content_text, "field 'selectRecipientsNoContentTextView'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendToRecipientButtonClick'");
    target.sendButton = Utils.castView(view, R.id.btn_send, "field 'sendButton'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendToRecipientButtonClick();
      }
    });
    target.recipientsRecyclerListView = Utils.findRequiredViewAsType(source, R.id.recipients_recycler_list_view, "field 'recipientsRecyclerListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_recipient, "method 'onAddRecipientButtonClick'");
    addRecipientButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRecipientButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityShareInEngageSelectRecipients target = this.target;
    // Unbinding works only once: the cleared target makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectRecipientsTitle = null;
    target.selectRecipientsNoContentTextView = null;
    target.sendButton = null;
    target.recipientsRecyclerListView = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    addRecipientButtonView.setOnClickListener(null);
    addRecipientButtonView = null;
  }
}
