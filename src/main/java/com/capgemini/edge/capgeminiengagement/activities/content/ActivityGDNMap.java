/*
 * Shows a world map whose pager lets the user step from a welcome page through the company's
 * regions, and hands the chosen region to the region detail screen. onCreate loads the regions
 * into a RegionLayout and builds one pager page per region after the welcome page. Each page
 * change then cross-fades the map to a tinted region overlay, zooms the map view and pans it. The
 * pager index is always one ahead of the RegionLayout index, because page 0 is the welcome page.
 * selectedRegion is shared state: moveWorldTo reads it as the animation's start point, so it must
 * be updated only after each move has started.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Region;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.capgemini.edge.capgeminiengagement.views.content.RegionView;
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import unnamed.RegionLayout;
import unnamed.UiUtils;

public class ActivityGDNMap extends ActivityBaseMenu {

    @BindView(R.id.world)
    ImageView worldView;
    @BindView(R.id.pager_regions)
    CGPagerView pagerRegions;
    @BindView(R.id.tv_swipe_info)
    TextView tvSwipeInfo;
    @BindView(R.id.btn_choose_location)
    Button btChooseLocation;
    @BindView(R.id.ll_content)
    LinearLayout wrapperContent;

    /**
     * Holds the regions and the map scale; filled by loadRegions and read by the pager setup, the
     * image code and the selection code.
     */
    private RegionLayout regionLayout;

    /**
     * True once the map has been scaled up to mapScale; it stops the zoom-in from restarting when
     * moving from one region to another, and is cleared on returning to the welcome page.
     */
    private volatile boolean zoomed = false;

    /**
     * Screen width minus twice the vertical margin dimension; used to widen the last pager page.
     */
    private int contentWidth;
    private int tabWidth;

    /**
     * Zoom factor taken from RegionLayout, applied both to the scale animation and to the region
     * translation offsets.
     */
    private float mapScale;
    /**
     * Region the map last moved to; set by loadRegions to the welcome placeholder, so it is not
     * null once onCreate has run.
     */
    private Region selectedRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdnmap);
        super.setupToolbar();
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_GDN.toString()));
        ButterKnife.bind(this);
        setupMenu();

        // Example: a 1080 px screen and a 16 px margin give 1080 - 32 = 1048 px.
        contentWidth = new UiUtils(this).getScreenWidth();
        contentWidth -= (new UiUtils(this).getDimensionPx(R.dimen.activity_vertical_margin) * 2);
        tabWidth = RegionView.getRegionWidth(this);

        // Regions must be loaded before setupPager, which iterates them, and before any move,
        // which reads selectedRegion.
        loadRegions();
        setupPager();

        // Starts on the plain world map for the welcome page.
        showRegionImage(0);

        btChooseLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityGDNMap.this, ActivityGDNRegion.class);
                // The target activity reads this extra back as a Serializable Region.
                intent.putExtra("REGION", selectedRegion);
                startActivity(intent);
            }
        });
    }

    /**
     * Cross-fades over 200 ms from the plain world drawable to img, replacing whatever the view
     * showed before.
     */
    private void fadeInWorldDrawable(final Drawable img) {
        Drawable[] layers = new Drawable[2];
        layers[0] = ContextCompat.getDrawable(this, R.drawable.world);
        layers[1] = img;

        TransitionDrawable transition = new TransitionDrawable(layers);
        worldView.setImageDrawable(transition);

        transition.startTransition(200);
    }

    /**
     * Picks the drawable for the page, then after 200 ms fades the view back to the plain world
     * and 200 ms later fades in the world plus overlay. Index 0 uses the world drawable itself as
     * the overlay.
     */
    private void showRegionImage(final int index) {

        Drawable drawable;

        if (index == 0) {
            //WORLD
            drawable = ContextCompat.getDrawable(this, R.drawable.world);
        } else {
            // Page index minus one, because page 0 is the welcome page.
            Region region = regionLayout.getRegion(index - 1);

            switch (region.code) {
                case "GDNLA":
                    drawable = ContextCompat.getDrawable(this, R.drawable.gdnla);
                    break;
                case "GDNAP":
                    drawable = ContextCompat.getDrawable(this, R.drawable.gdnap);
                    break;
                case "GDNNA":
                    drawable = ContextCompat.getDrawable(this, R.drawable.gdnna);
                    break;
                case "GDNEU":
                    drawable = ContextCompat.getDrawable(this, R.drawable.gdneu);
                    break;
                case "GDNME":
                    drawable = ContextCompat.getDrawable(this, R.drawable.gdnme);
                    break;
                // Any region code other than the five listed uses the same overlay as GDNAP.
                default:
                    drawable = ContextCompat.getDrawable(this, R.drawable.gdnap);
                    break;
            }
        }

        final Drawable b = drawable;
        // The Handler posts to the looper of the calling thread, the UI thread here, so both fades
        // run there.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final LayerDrawable regionLayers = buildLayerDrawable(b, index);

                fadeToWorldDrawable();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeInWorldDrawable(regionLayers);
                    }
                }, 200);
            }
        }, 200);
    }

    /**
     * Stacks the region overlay on the world drawable. For every page but the welcome page, the
     * overlay is tinted with the user's primary colour; SRC_IN keeps the overlay's shape and alpha
     * but replaces its colours.
     */
    private LayerDrawable buildLayerDrawable(Drawable regionDrawable, int index) {
        int color = UserInfo.getInstance().getPrimaryColor().getColor();

        Drawable[] layers = new Drawable[2];
        layers[0] = ContextCompat.getDrawable(this, R.drawable.world);
        layers[1] = regionDrawable;

        if (index != 0)
            layers[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);


        return new LayerDrawable(layers);
    }

    /**
     * Builds the welcome page, then one RegionView per region, each tabWidth wide and full height,
     * and wires page changes to the swipe hint and the map updates.
     */
    private void setupPager() {
        pagerRegions.setPagerButtonsFillColor(true);
        pagerRegions.setFadeOnScroll(true);
        ArrayList<View> regions = new ArrayList<>();

        new UiUtils(this).applyRegularFont(tvSwipeInfo);
        new UiUtils(this).applyRegularFont(btChooseLocation);

        RegionView welcome = new RegionView(this);
        welcome.setupText(ActivityGDNMap.this.getString(R.string.gdn_welcome_string));
        welcome.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        regions.add(welcome);

        int i = 0;
        for (Region region : regionLayout.getRegions()) {
            RegionView rv = new RegionView(this);
            rv.setupText(region.name);

            // The last region page is contentWidth wide, because tabWidth + (contentWidth -
            // tabWidth) equals contentWidth; for example, tabWidth 300 and contentWidth 1048 give
            // 1048 px instead of 300.
            int w = (i == regionLayout.getRegionCount() - 1 ? tabWidth + (contentWidth - tabWidth) : tabWidth);

            rv.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
            regions.add(rv);

            i++;
        }

        pagerRegions.setMaxWidth(tabWidth);
        pagerRegions.setTabs(regions);
        pagerRegions.setPagerPadding(RegionView.getRegionMargin(this));
        pagerRegions.setOnEventListener(new CGPagerView.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int index) {

                toggleSwipeInfo(index);
                onRegionSelected(index);
            }
        });
    }

    /**
     * On the welcome page only the swipe hint is shown, and on region pages only the
     * choose-location button, so the button is hidden whenever the pager reports page 0.
     */
    private void toggleSwipeInfo(int index) {
        if (index == 0) {
            btChooseLocation.setVisibility(View.GONE);
            tvSwipeInfo.setVisibility(View.VISIBLE);
        } else {
            btChooseLocation.setVisibility(View.VISIBLE);
            tvSwipeInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Each move starts before selectedRegion changes, because moveWorldTo animates from the
     * current selectedRegion to the target; changing it first would make the animation start at
     * the destination.
     */
    private void onRegionSelected(int index) {
        showRegionImage(index);
        if (index == 0) {
            // Pans from the last region's offset back to the origin before the placeholder
            // replaces that region, then scales back to 1.
            moveWorldTo(0, 0);
            resetSelectedRegion();
            animateWorldScale(1);
            zoomed = false;
        } else {
            Region region = regionLayout.getRegion(index - 1);

            if (!zoomed) {
                animateWorldScale(mapScale);
                zoomed = true;
            }
            moveWorldTo(region.translationX, region.translationY);
            selectedRegion = region;
        }
    }

    /**
     * Cross-fades over 200 ms from whatever the view shows, possibly an earlier transition, to the
     * plain world.
     */
    private void fadeToWorldDrawable() {
        Drawable[] layers = new Drawable[2];

        layers[0] = worldView.getDrawable();
        layers[1] = ContextCompat.getDrawable(this, R.drawable.world);

        TransitionDrawable transition = new TransitionDrawable(layers);


        worldView.setImageDrawable(transition);
        transition.startTransition(200);
    }

    /**
     * Placeholder region carrying the welcome text, with every numeric argument zero, used as the
     * selection for the welcome page.
     */
    private void resetSelectedRegion() {
        selectedRegion = new Region("", getString(R.string.gdn_welcome_string), 0, 0, 0, 0, 0, 0);
    }

    /**
     * Scales the map view on both axes together over 700 ms, from its current scale to the given
     * one.
     */
    private void animateWorldScale(float scale) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(worldView, "scaleX", scale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(worldView, "scaleY", scale);

        scaleXAnimator.setDuration(700);
        scaleYAnimator.setDuration(700);

        AnimatorSet s = new AnimatorSet();
        s.play(scaleXAnimator).with(scaleYAnimator);
        s.start();
    }

    /**
     * Reads the settings of the GDN regions type, builds the RegionLayout from them and takes its
     * scale before any animation needs it.
     */
    private void loadRegions() {
        ArrayList<SettingCompany> list = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.GDNREGIONS.toString());

        this.regionLayout = new RegionLayout(this, list);
        mapScale = regionLayout.getScale();

        resetSelectedRegion();
    }

    /**
     * Animates from the current region's offset to the target, both multiplied by mapScale; with
     * mapScale 2, a move from (10, 5) to (40, -20) runs from (20, 10) to (80, -40). fillAfter
     * keeps the drawn position at the end, since a TranslateAnimation does not move the view
     * itself.
     */
    private void moveWorldTo(float targetX, float targetY) {
        float deltaX = selectedRegion.translationX * mapScale;
        float deltaY = selectedRegion.translationY * mapScale;
        TranslateAnimation animation = new TranslateAnimation(deltaX, targetX * mapScale, deltaY, targetY * mapScale);
        animation.setDuration(700);
        animation.setFillAfter(true);
        worldView.startAnimation(animation);
    }
}
