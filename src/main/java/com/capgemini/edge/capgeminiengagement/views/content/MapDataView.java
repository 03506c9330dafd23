/*
 * Shows one map data item as a bold primary-coloured value over a description, built from a
 * SettingCompany. measureValueWidth starts the value at 55sp and, when it is too wide, steps the
 * font down 5sp at a time until the padded width is at most 350. The reduced size stays on the
 * view, so a following setKeyFact shows the value at the size that fit.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import unnamed.UiUtils;

public class MapDataView extends LinearLayout{
    View rootView;
    TextView valueView;
    TextView descriptionView;


    public MapDataView(Context context) {
        super(context);
        initViews(context);
    }

    public MapDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MapDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        rootView = inflate(context,R.layout.view_mapdata,this);
        valueView = rootView.findViewById(R.id.kfvalue);
        descriptionView = rootView.findViewById(R.id.kfdescription);
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyMediumFont(descriptionView);
        uiUtils.applyBoldFont(valueView);
        valueView.setTextColor(UserInfo.getInstance().getPrimaryColorHex());
    }

    // Shrinks the value's font until it fits; the result is at least 300
    public int measureValueWidth(SettingCompany keyFact){
        int width=300;
        float fontSize = 55;
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
        valueView.setText(keyFact.getValue());
        valueView.measure(View.MeasureSpec.UNSPECIFIED,60);
        // The 30 is padding added before every comparison and included in the returned width.
        width = valueView.getMeasuredWidth()+30;
        // Shrinking starts only when the padded width exceeds 300, then runs until it is 350 or
        // less. Example: measured 290 gives 320, which is above 300 but not above 350, so the loop
        // body never runs and 320 is returned.
        if (width >300){
            while(width>350) {
                fontSize -=5f;
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                valueView.measure(View.MeasureSpec.UNSPECIFIED, 200);
                width = valueView.getMeasuredWidth()+30;
            }
        }
        // Floor of 300. Example: measured 200, padded to 230, returns 300.
        if(width<300) width=300;
        return width;
    }


    public void setKeyFact(SettingCompany keyFact){

        descriptionView.setText(keyFact.getValueDescription());
        valueView.setText(keyFact.getValue());
    }

}
