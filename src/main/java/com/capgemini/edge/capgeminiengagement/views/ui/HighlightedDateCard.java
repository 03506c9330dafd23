/*
 * A card that shows a date and, next to an "at" label, its hour. The three text views are bound by
 * ButterKnife and given fonts once at construction.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.UiUtils;

public class HighlightedDateCard extends LinearLayout {

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_at)
    TextView tvAt;

    @BindView(R.id.tv_hour)
    TextView tvHour;
    public HighlightedDateCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViews();
    }

    private void getViews() {
        inflate(getContext(), R.layout.view_highlighted_date_card, this);
        ButterKnife.bind(this);
        UiUtils uiUtils = new UiUtils(getContext());
        uiUtils.applyBoldFont(tvDate);
        uiUtils.applyLightFont(tvAt);
        uiUtils.applyBoldFont(tvHour);
    }

    public void setDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        // K is the hour from 0 to 11, so 14:05 shows as "2:05 PM" and 12:30 as "0:30 PM".
        SimpleDateFormat hourFormat = new SimpleDateFormat("K:mm a",Locale.getDefault());
        tvDate.setText(dateFormat.format(date));
        // This method only ever makes the "at" and hour views visible. Nothing here hides them
        // again.
        if (hourFormat.format(date) != null && ! hourFormat.format(date).isEmpty()) {
            tvAt.setVisibility(VISIBLE);
            tvHour.setVisibility(VISIBLE);
            tvHour.setText(hourFormat.format(date));
        }
    }
}
