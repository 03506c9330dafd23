/*
 * Shows one day in a calendar grid as a numbered button that is enabled and tinted only on days
 * that have agenda entries. setAgendaEntries decides whether the day is enabled and gives it its
 * primary-colour background. setSelected then draws the selection highlight, but only for enabled
 * days, so it must be called after setAgendaEntries. Clicks pass the stored date to a
 * DayClickListener.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class CalendarDay extends RelativeLayout {

    View root;
    Context context;
    Button dayButton;
    private Date date;
    private boolean selected;

    public interface DayClickListener {
        void onDaySelected(Date date);
    }
    DayClickListener listener;

    public CalendarDay(Context context) {
        super(context);
        initView(context);
    }

    public CalendarDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarDay(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initView(context);
    }

    private void initView(Context context) {
        // The context field is assigned last, after the font is applied, so nothing in this method
        // may rely on it.
        this.root = RelativeLayout.inflate(context, R.layout.view_calendarday, this);
        this.dayButton = (Button)this.root.findViewById(R.id.dayNumber);
        this.dayButton.setOnClickListener(this::onDayClick);

        new UiUtils(context).applyBoldFont(this.dayButton);

        this.context = context;
    }

    public Date getDate() {
        return date;
    }

    /**
     * This returns the flag kept by this class, not the View's own selected state. setSelected
     * below never calls the parent, so the two can differ.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * The list must be non-null. An empty list turns the day off: the button is disabled, has no
     * background and uses the secondary text colour, which also stops clicks and causes
     * setSelected to skip it.
     */
    public void setAgendaEntries(List<Agenda> entries) {

        if (entries.isEmpty()) {
            this.dayButton.setEnabled(false);
            this.dayButton.setBackground(null);
            this.dayButton.setTextColor(ContextCompat.getColor(context,R.color.textSecondary));
            return;
        }

        this.dayButton.setEnabled(true);
        this.dayButton.setTextColor(ContextCompat.getColor(context,R.color.text));
        Drawable d = ContextCompat.getDrawable(this.context, R.drawable.bg_calendarday);

        // SRC_ATOP paints the primary colour over the drawable's own opaque pixels, so the
        // background keeps its shape and takes the user's colour.
        d.setColorFilter(UserInfo.getInstance().getPrimaryColorHex(), PorterDuff.Mode.SRC_ATOP);

        this.dayButton.setBackground(d);
    }

    public void setDate(Date date) {
        // The "d" pattern gives the day of the month with no leading zero, so the 5th shows as 5
        // and the 25th as 25.
        SimpleDateFormat format = new SimpleDateFormat("d", Locale.getDefault());
        this.date = date;
        this.dayButton.setText(format.format(date));
    }

    /**
     * The date passed on is whatever setDate last stored, so it is null if setDate was never
     * called.
     */
    private void onDayClick(View view) {
        if (listener != null) listener.onDaySelected(date);
    }

    public void setOnEventListener(DayClickListener listener) {
        this.listener = listener;
    }

    /**
     * dayButton is null until initView has run, so a call made before that only records the flag.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.dayButton != null) {
            if (this.dayButton.isEnabled()) {

                // A new drawable is loaded on every call. An unselected day therefore gets the
                // plain, untinted background in place of the primary tint from setAgendaEntries,
                // while a selected day gets the accent tint and white text.
                Drawable d = ContextCompat.getDrawable(this.context, R.drawable.bg_calendarday);

                if (selected) {
                    this.dayButton.setTextColor(Color.WHITE);
                    d.setColorFilter(UserInfo.getInstance().getAccentColorHex(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    this.dayButton.setTextColor(ContextCompat.getColor(context,R.color.text));
                }

                if (d != null) this.dayButton.setBackground(d.mutate());
            }
        }
    }
}
