/*
 * Holds the views of one bot chat message row: text, preview image, PDF icon, avatar and spacer,
 * sending progress, sources, a load-more button and a nested card list. ButterKnife fills the
 * public fields, and the adapter sets their content.
 */
package com.capgemini.edge.capgeminiengagement.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.capgemini.edge.capgeminiengage.R;

public class HolderBotMessage extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_message_text)
    public TextView tv_message_text;

    @BindView(R.id.iv_preview)
    public NetworkImageView iv_preview;

    @BindView(R.id.iv_pdfIcon)
    public ImageView iv_pdfIcon;

    @BindView(R.id.iv_avatar)
    public ImageView iv_avatar;

    @BindView(R.id.v_avatar_spacer)
    public View v_avatar_spacer;

    @BindView(R.id.pb_sending)
    public ProgressBar pb_sending;

    @BindView(R.id.ll_sources)
    public LinearLayout ll_sources;

    @BindView(R.id.tv_sources)
    public TextView tv_sources;

    @BindView(R.id.bt_load_more)
    public Button bt_load_more;

    @BindView(R.id.scrollCards)
    public RecyclerView scrollCards;

    @BindView(R.id.ll_message_container)
    public LinearLayout ll_message_container;


    public HolderBotMessage(View itemView) {
        super(itemView);
        // ButterKnife finds HolderBotMessage_ViewBinding for this class by name and runs it. The
        // returned Unbinder is not kept, so unbind is never called from here.
        ButterKnife.bind(this, itemView);
    }

}
