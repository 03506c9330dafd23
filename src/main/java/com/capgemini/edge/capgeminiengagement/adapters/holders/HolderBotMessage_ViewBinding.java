/*
 * Fills every view field of a HolderBotMessage from the row view and can later clear them again.
 * Each typed field uses ButterKnife's optional lookup, so a layout that lacks an id leaves that
 * field null rather than failing. unbind may run once, after construction.
 */
package com.capgemini.edge.capgeminiengagement.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.capgemini.edge.capgeminiengage.R;

public class HolderBotMessage_ViewBinding implements Unbinder {
  private HolderBotMessage target;

  public HolderBotMessage_ViewBinding(HolderBotMessage target, View source) {
    this.target = target;

    target.tv_message_text = Utils.findOptionalViewAsType(source, R.id.tv_message_text, "field 'tv_message_text'", TextView.class);
    target.iv_preview = Utils.findOptionalViewAsType(source, R.id.iv_preview, "field 'iv_preview'", NetworkImageView.class);
    target.iv_pdfIcon = Utils.findOptionalViewAsType(source, R.id.iv_pdfIcon, "field 'iv_pdfIcon'", ImageView.class);
    target.iv_avatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    // The spacer is typed as plain View, so it needs no cast and uses findViewById directly, and a
    // missing id leaves it null as well.
    target.v_avatar_spacer = source.findViewById(R.id.v_avatar_spacer);
    target.pb_sending = Utils.findOptionalViewAsType(source, R.id.pb_sending, "field 'pb_sending'", ProgressBar.class);
    target.ll_sources = Utils.findOptionalViewAsType(source, R.id.ll_sources, "field 'll_sources'", LinearLayout.class);
    target.tv_sources = Utils.findOptionalViewAsType(source, R.id.tv_sources, "field 'tv_sources'", TextView.class);
    target.bt_load_more = Utils.findOptionalViewAsType(source, R.id.bt_load_more, "field 'bt_load_more'", Button.class);
    target.scrollCards = Utils.findOptionalViewAsType(source, R.id.scrollCards, "field 'scrollCards'", RecyclerView.class);
    target.ll_message_container = Utils.findOptionalViewAsType(source, R.id.ll_message_container, "field 'll_message_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderBotMessage target = this.target;
    // A second unbind throws, because the first one set target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message_text = null;
    target.iv_preview = null;
    target.iv_pdfIcon = null;
    target.iv_avatar = null;
    target.v_avatar_spacer = null;
    target.pb_sending = null;
    target.ll_sources = null;
    target.tv_sources = null;
    target.bt_load_more = null;
    target.scrollCards = null;
    target.ll_message_container = null;
  }
}
