/*
 * Lists the child settings of one company setting passed in the intent. onCreate reads that
 * setting and asks SettingCompanyCustom for the settings whose parent id matches it.
 * buildCompanyRows turns each child's value into a row of a tinted bullet and text inside a
 * FlexboxLayout, with thin dividers between rows. The title shows the parent setting's value and,
 * through the app bar offset listener in setupViews, moves up and shrinks as the bar collapses,
 * using sizes captured into the fields further down on its first calls. The small create methods
 * only build the views and layout params each row needs.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

/**
 * This {@link com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu} lists the child settings of a company setting as progress entries.
 */
public class ActivityEngagementProgressSimple extends ActivityBaseMenu {
    private Toolbar toolbar;
    private RelativeLayout wrapperLayout;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    /**
     * Wrap-content params with centre gravity, so the bullet sits centred in its horizontal row.
     */
    private LinearLayout.LayoutParams createBulletLayoutParams() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;

        return layoutParams;
    }

    /**
     * One pixel tall and full width, coloured with the text colour, so it reads as a line between
     * rows.
     */
    private View createDividerView() {
        View dividerView = new View(this);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1));
        dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.text));

        return dividerView;
    }

    private ImageView createBulletImage(int color) {
        ImageView bulletImage = new ImageView(this);
        // The colour is given as both the multiply and the add factor of a LightingColorFilter,
        // tinting the bullet drawable with the row's text colour.
        bulletImage.setColorFilter(new LightingColorFilter(color, color));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_bulletdark);
        bulletImage.setLayoutParams(createBulletLayoutParams());
        bulletImage.setImageDrawable(drawable);

        return bulletImage;
    }

    private LinearLayout.LayoutParams createTextLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins given in dp and converted to pixels: 24 on the left, putting space between
        // bullet and text, and 16 on the top, right and bottom.
        layoutParams.setMargins(
                UiUtils.dpToPx(this, 24),
                UiUtils.dpToPx(this, 16),
                UiUtils.dpToPx(this, 16),
                UiUtils.dpToPx(this, 16));
        return layoutParams;
    }

    /**
     * Container for the rows; onCreate must assign it before buildCompanyRows adds to it.
     */
    private FlexboxLayout engagementsLayout;
    /**
     * 0 until the offset listener first runs, and this zero is the flag that makes the listener
     * capture the title's sizes once.
     */
    private int expandedTitleHeight;
    private int collapsedTitleHeight = 0;
    /**
     * Title's Y below the toolbar, measured on any listener call while it is still 0.
     */
    private float titleYOffset = 0f;
    private float expandedTextSize;
    private float collapsedTextSize;

    private void setupViews() {
        appBarLayout = findViewById(R.id.mainappbar);
        toolbar = findViewById(R.id.toolbarcollapse);
        titleView = findViewById(R.id.engagementtitle);
        wrapperLayout = findViewById(R.id.wrapperEngagementData);
        wrapperLayout.setBackgroundColor(UserInfo.getInstance().getPrimaryColorHex());

        new UiUtils(ActivityEngagementProgressSimple.this).applyMediumFont(titleView);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                int wrapperY = (int) wrapperLayout.getY();
                // Collapse fraction from 0 to 1: the scroll past the wrapper's top divided by the
                // wrapper height less the toolbar height. With offset -150, wrapper Y 50, wrapper
                // height 450 and toolbar height 50, that is 100 / 400 = 0.25; an unmeasured
                // wrapper gives 0.
                float toolbarYOffset = -offset - wrapperY;
                float fadePoint;
                if (wrapperLayout.getHeight() > 0) {
                    fadePoint = toolbarYOffset / ((float) wrapperLayout.getHeight() - toolbar.getHeight());
                } else {
                    fadePoint = 0.0f;
                }

                // Initial values, captured on the first offset change
                if (expandedTitleHeight == 0) {
                    collapsedTitleHeight = titleView.getHeight();
                    expandedTitleHeight = UiUtils.pxToDp(ActivityEngagementProgressSimple.this, (int) titleView.getTextSize());
                    expandedTextSize = titleView.getTextSize();
                    // The collapsed size is 68% of the expanded one, so 40 px becomes 27.2 px.
                    collapsedTextSize = titleView.getTextSize() * 0.68f;
                }

                if (titleYOffset == 0) {
                    titleYOffset = titleView.getY() - toolbar.getHeight();
                }

                if (collapsedTitleHeight == 0) {
                    // The height can be 0 on a pass before layout, so it is read again until
                    // non-zero.
                    collapsedTitleHeight = titleView.getHeight();
                }

                // Move view based on fade point (0 - 1)
                float heightRatioFadePoint = fadePoint * 1.0f;
                float scaleRatioFadePoint = 1.0f - fadePoint;
                float height = toolbar.getHeight() + toolbarYOffset;
                // Equals collapsedTitleHeight times fadePoint: no lift when expanded, the full
                // title height when collapsed.
                float verticalBias = collapsedTitleHeight * (1.0f - (1.0f - heightRatioFadePoint));
                titleView.setY(height + titleYOffset * scaleRatioFadePoint - verticalBias);

                // Scale the text between collapsed and expanded sizes
                float scaledTextSize = collapsedTextSize + scaleRatioFadePoint * (expandedTextSize - collapsedTextSize);
                // At fadePoint 0.25, with sizes of 40 px and 27.2 px, this gives 27.2 + 0.75 ×
                // 12.8 = 36.8 px, set in pixels.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize);
            }
        });
        // Passes empty text to setToolbarTitle after onCreate passed the progress label, then
        // calls setupToolbar again.
        setToolbarTitle("");
        setupToolbar();
    }

    private SettingCompany getSettingCompanyParameter() {
        return (SettingCompany) getIntent().getExtras().getSerializable("PARAMETER_SETTINGCOMPANY");
    }

    /**
     * Every setting gives one horizontal row of a bullet followed by text. A divider follows a row
     * only when another row comes after it, so three settings give three rows and two dividers,
     * and an empty list adds nothing.
     */
    private void buildCompanyRows(List<SettingCompany> settingCompanies) {
        // The colour is read once and shared by the text and the bullet tint.
        int textColor = ContextCompat.getColor(this, R.color.text);
        for (Iterator<SettingCompany> iterator = settingCompanies.iterator(); iterator.hasNext();) {
            SettingCompany settingCompany = iterator.next();
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(this);
            textView.setText(settingCompany.getValue());
            LinearLayout.LayoutParams layoutParams = createTextLayoutParams();
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(textColor);

            linearLayout.addView(createBulletImage(textColor));
            linearLayout.addView(textView);
            // The light font is applied through a new UiUtils for every row.
            new UiUtils(this).applyLightFont(textView);

            engagementsLayout.addView(linearLayout);

            if (iterator.hasNext()) {
                engagementsLayout.addView(createDividerView());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engagement_progress_simple);

        setupToolbar();

        setupBackButton();
        setupMenu();

        super.setToolbarTitle(getResources().getString(R.string.progress).toUpperCase(Locale.getDefault()));

        SettingCompany settingCompany = getSettingCompanyParameter();
        // Assigned before buildCompanyRows, which writes into it.
        engagementsLayout = findViewById(R.id.engagements);
        // Children are looked up by the parent setting's id.
        buildCompanyRows(SettingCompanyCustom.getSettingsCompanyListByParentId(settingCompany.getIdSettingCompany()));

        // titleView is only assigned inside setupViews, so the title text is set after it; the
        // setting is read from the intent again to get its value.
        setupViews();
        titleView.setText(getSettingCompanyParameter().getValue());
    }
}
