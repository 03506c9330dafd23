/*
 * Shows one key fact from a SettingCompany as a bold value in the user's primary colour over a
 * medium-weight description. A caller can first use measureValueWidth to learn how wide the value
 * needs to be, then call setKeyFact to fill both texts. The measuring call leaves the value at
 * 130sp, and setKeyFact keeps that size.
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

public class KeyFactView extends LinearLayout {
    View rootView;
    TextView valueView;
    TextView descriptionView;


    public KeyFactView(Context context) {
        super(context);
        initViews(context);
    }

    public KeyFactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KeyFactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        rootView = inflate(context,R.layout.view_keyfact,this);
        valueView = rootView.findViewById(R.id.kfvalue);
        descriptionView = rootView.findViewById(R.id.kfdescription);
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyMediumFont(descriptionView);
        uiUtils.applyBoldFont(valueView);
        // The colour is read once at construction, so a later change to the primary colour does
        // not reach an existing view.
        valueView.setTextColor(UserInfo.getInstance().getPrimaryColorHex());
    }

    // Measures the value at a large text size; the result is at least 300
    public int measureValueWidth(SettingCompany keyFact){
        int width=300;
        float fontSize = 130;
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
        valueView.setText(keyFact.getValue());

        valueView.measure(View.MeasureSpec.UNSPECIFIED,240);
        width = valueView.getMeasuredWidth();
        // Widths above 300 get 40 extra; anything up to 300 becomes 300. Example: a measured 250
        // returns 300, a measured 420 returns 460.
        if (width >300){
            width+=40;
        }
            else width=300;
        return width;
    }


    /**
     * Text size is not touched here, so the value shows at the size the last measureValueWidth
     * call set, or at the layout's size if it was never called.
     */
    public void setKeyFact(SettingCompany keyFact){
        descriptionView.setText(keyFact.getValueDescription());
        valueView.setText(keyFact.getValue());
    }
}
