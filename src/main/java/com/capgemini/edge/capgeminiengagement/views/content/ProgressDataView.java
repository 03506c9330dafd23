/*
 * Shows a message group as a medium-weight title above a container holding one
 * ProgressDataStatusView row for each item in group.items, added in the list's iteration order.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

import unnamed.MessageGroup;
import unnamed.ProgressStatus;
import unnamed.UiUtils;

public class ProgressDataView extends LinearLayout {
    View rootView;
    private TextView titleView;
    private LinearLayout statusesContainer;
    /**
     * Kept from initViews so setProgressData can construct the child rows.
     */
    Context context;

    public ProgressDataView(Context context) {
        super(context);
        initViews(context);
    }

    public ProgressDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProgressDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        rootView = inflate(context,R.layout.view_progressdata,this);
        this.context=context;
        titleView = rootView.findViewById(R.id.engagementtitle);
        statusesContainer = rootView.findViewById(R.id.statuses);
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyMediumFont(titleView);

    }

    /**
     * Rows are appended to whatever the container already holds and nothing is removed first, so
     * each call adds another full set of rows.
     */
    public void setProgressData(MessageGroup group){
        titleView.setText(group.name);
        for(ProgressStatus status: group.items){
            ProgressDataStatusView statusView = new ProgressDataStatusView(context);
            statusView.setStatus(status);
            statusesContainer.addView(statusView);
        }
    }
}
