/*
 * Button drawn as an outline in the signed-in company's primary color, or in the text color
 * resource when UserInfo has no company. Each constructor runs init, which resolves the colors
 * once and passes them to applyBorder. applyBorder builds a pressed/normal background and text
 * color list, using the main color for stroke and fill. setEnabled restyles with the light primary
 * color while disabled and reapplies the cached colors when enabled again.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.widget.AppCompatButton;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import unnamed.UiUtils;

public class BorderButton extends AppCompatButton {

    /**
     * Resolved once in init and reused by setEnabled(true), so later changes to UserInfo are not
     * picked up.
     */
    private ColorDrawable backgroundDrawable;
    private int borderColor;

    public BorderButton(Context context) {
        super(context);
        this.init(context);
    }

    public BorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Creates a new background and text color list on every call, so it can be called repeatedly
     * to restyle. Both stroke and pressed fill use mainColor's color at a 2 dp stroke width.
     */
    private void applyBorder(ColorDrawable mainColor, int borderColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setStroke(UiUtils.dpToPx(getContext(), 2), mainColor.getColor());

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setStroke(UiUtils.dpToPx(getContext(), 2), mainColor.getColor());
        pressedDrawable.setColor(mainColor.getColor());

        // A StateListDrawable uses the first entry that matches. The pressed entry must precede
        // the wildcard, which matches any state, or the pressed look would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);

        setBackground(stateListDrawable);

        // Same order rule as the background: white text while pressed, the main color in every
        // other state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                StateSet.WILD_CARD
        };

        int colors[] = new int[]{
                Color.WHITE,
                mainColor.getColor()
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        setTextColor(colorStateList);

        new UiUtils(getContext()).applyLightFont(this);
    }

    /**
     * The company check picks between the user's primary color and the text color resource; on API
     * 23 and up the theme-aware getColor overload is used.
     */
    private ColorDrawable resolveBackground(Context context) {
        if (UserInfo.getInstance().getCompany() != null) {
            return UserInfo.getInstance().getPrimaryColor();
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (new ColorDrawable(getResources().getColor(R.color.text, context.getTheme()))) :
                (new ColorDrawable(getResources().getColor(R.color.text)));
    }

    /**
     * Same rule as resolveBackground, but returns the color as an int.
     */
    private int resolveBorderColor(Context context) {
        if (UserInfo.getInstance().getCompany() != null) {
            return UserInfo.getInstance().getPrimaryColorHex();
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.text, context.getTheme()) :
                getResources().getColor(R.color.text);
    }

    private void init(Context context) {
        this.backgroundDrawable = resolveBackground(context);
        borderColor = resolveBorderColor(context);

        applyBorder(backgroundDrawable, borderColor);
    }

    /**
     * Restyling follows every enabled change; the null check skips re-enabling when no background
     * color was resolved.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabling restyles with the light color; enabling again restores the resolved colors.
        if (!enabled) {
            // The light color serves as both arguments, so stroke, pressed fill and text all turn
            // light while disabled.
            int color = getResources().getColor(R.color.colorPrimaryLight);
            applyBorder(new ColorDrawable(color), color);
        } else if (backgroundDrawable != null) {
            applyBorder(backgroundDrawable, borderColor);
        }
    }
}
