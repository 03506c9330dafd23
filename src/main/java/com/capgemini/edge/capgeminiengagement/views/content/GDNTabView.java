/*
 * Shows a company setting as a description above its value, with the value in a bold font and in
 * the user's primary colour. computeWidth sets the value text itself, then shrinks the text size
 * until it passes width and height limits. It returns the width the container should take. setTab
 * fills both texts, and measureHeight is a static helper that measures any TextView against the
 * screen width.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import unnamed.UiUtils;

public class GDNTabView extends LinearLayout
{
    View rootView;

    TextView descriptionView;

    TextView valueView;

    private void initView(Context context)
    {
        rootView = LinearLayout.inflate(context, R.layout.view_gdntab, this);
        UiUtils uiUtils = new UiUtils(context);

        descriptionView = (TextView) rootView.findViewById(R.id.kfdescription);
        uiUtils.applyMediumFont(descriptionView);
        valueView = (TextView) rootView.findViewById(R.id.kfvalue);
        uiUtils.applyBoldFont(valueView);
        // getPrimaryColorHex is passed to setTextColor, so it yields an int colour.
        valueView.setTextColor(UserInfo.getInstance().getPrimaryColorHex());
    }

    /**
     * This method computes the width of the value view, the height of the text is setted and the
     * container width is returned
     */
    public int computeWidth(SettingCompany settingCompany)
    {
        int viewWidth = 0;
        // Text size is in setTextSize's default unit, sp.
        float scale = 130;
        int viewHeight = 1;
        valueView.setTextSize(130);
        valueView.setText(settingCompany.getValue());
        // Raw 0 and 230 carry no mode bits, so both act as UNSPECIFIED specs, and the view reports
        // its unwrapped text width.
        valueView.measure(0, 230);
        viewWidth += valueView.getMeasuredWidth();
        if (viewWidth > 600)
        {
            // Shrinking starts only above 600 and goes on until the width is 500 or less; for
            // example, 700 at size 130 steps down 10 at a time until the width fits.
            while (viewWidth > 500)
            {
                scale -= 10;
                valueView.setTextSize(scale);
                valueView.measure(0, 230);
                viewWidth = 0;
                viewWidth += valueView.getMeasuredWidth();
            }
        }

        valueView.measure(viewWidth, 0);
        viewHeight = measureHeight(valueView);
        // The height phase steps the size down by 1 until the height is 250 or less; the width is
        // not measured again here, so the returned width comes from the width phase.
        if (viewHeight > 300)
        {
            while (viewHeight > 250)
            {
                scale -= 1;
                valueView.setTextSize(scale);
                viewHeight = measureHeight(valueView);
            }
        }

        // The result is at least 300; for example, a width of 450 returns 470 and a width of 250
        // returns 300.
        if (viewWidth > 300)
        {
            return viewWidth + 20;
        } else
        {
            return 300;
        }
    }

    /**
     * This method measures the view against the screen width and returns its height.
     */
    public static int measureHeight(final TextView view)
    {
        // If there is no window manager or display, size stays at 0 by 0 and the width spec
        // becomes AT_MOST 0.
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = null;
        if (wm != null)
        {
            d = wm.getDefaultDisplay();
        }

        Point size = new Point();
        if (d != null)
        {
            d.getSize(size);
        }

        // The width is capped at the screen width and the height is unbounded, so long text wraps
        // and the measured height grows.
        view.measure(MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    }

    public void setTab(SettingCompany settingCompany)
    {
        descriptionView.setText(UiUtils.escapeValue(settingCompany.getValueDescription()));
        // The value is set here without resizing; call computeWidth to fit the text size.
        valueView.setText(settingCompany.getValue());
    }

    public GDNTabView(Context context)
    {
        super(context);

        initView(context);
    }

    public GDNTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    public GDNTabView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initView(context);
    }
}
