/*
 * Shows one progress step as a text label next to an icon chosen from the step's status code;
 * ProgressDataView creates one of these per status item.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

import unnamed.ProgressStatus;

public class ProgressDataStatusView extends LinearLayout {
    private TextView actionText;
    private ImageView statusIcon;
    View rootView;

    public ProgressDataStatusView(Context context) {
        super(context);
        initViews(context);
    }

    public ProgressDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProgressDataStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        rootView = inflate(context,R.layout.view_progressdatastatus,this);
        statusIcon = rootView.findViewById(R.id.statusicon);
        actionText = rootView.findViewById(R.id.statusaction);
    }

    /**
     * The label is always set. Codes 1, 2 and 3 select the not-started, in-progress and finished
     * icons. Any other code leaves the icon as the layout or a previous call left it.
     */
    public void setStatus(ProgressStatus status){
        actionText.setText(status.label);
        switch(status.statusCode){
            case 1:
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_status_not_started));
                break;
            case 2:
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_status_in_progress));
                break;
            case 3:
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_status_finished));
                break;
        }
    }
}
