/*
 * Shows the progress statuses of one engagement passed in the intent. onCreate sets up the toolbar
 * and menu. loadProgressData then asks EngagementRepository for the engagement's status data, and
 * on the main thread onProgressLoaded hands the list to buildProgressViews, which turns runs of
 * entries that share an engagement value into ProgressDataView rows. setupViews registers an app
 * bar offset listener that moves and shrinks the engagement title as the bar collapses, using
 * sizes it captures into the fields below on its first calls. When the company setting for simple
 * project engagement is true, an EngagementProjectsFragment for the same engagement is also added,
 * and onDestroy disposes the pending request.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Engagement;
import com.capgemini.edge.capgeminiengagement.api.EngagementStatusData;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.EngagementRepository;
import com.capgemini.edge.capgeminiengagement.views.content.ProgressDataView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.EngagementProjectsFragment;
import unnamed.MessageGroup;
import unnamed.ProgressStatus;
import unnamed.UiUtils;

/**
 * This {@link com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu} shows the progress statuses of an engagement.
 */
public class ActivityEngagementProgress extends ActivityBaseMenu {
    private Toolbar toolbar;
    private RelativeLayout wrapperLayout;
    private AppBarLayout appBarLayout;
    private TextView titleView;
    private Engagement engagement;
    private LinearLayout statusesLayout;
    /**
     * Subscription to the status request, kept so onDestroy can dispose it and no result reaches
     * the views after the activity is gone.
     */
    private Disposable progressRequest;
    /**
     * Stays 0 until the offset listener first runs, and that zero is what makes the listener
     * capture the title's sizes, so it works as a flag.
     */
    private int expandedTitleHeight;
    private int collapsedTitleHeight = 0;
    /**
     * Title's resting Y below the toolbar; 0 means not yet measured, and the listener keeps
     * re-reading it while it is 0.
     */
    private float titleYOffset = 0f;
    /**
     * Text sizes in pixels that the title is interpolated between; the collapsed size is set to
     * 68% of the expanded one.
     */
    private float expandedTextSize;
    private float collapsedTextSize;

    /**
     * Rebuild the whole status message views
     *
     * @param progressMessages A collection of {@link EngagementStatusData}
     */
    private void buildProgressViews(ArrayList<EngagementStatusData> progressMessages) {
        // Only neighbouring entries with equal engagement values share a group. The current group
        // is flushed into a ProgressDataView when the value changes, and the last group is flushed
        // when the final index is reached. For engagements A, A, B, index 2 flushes a two-item A
        // group, then starts B and flushes it at once because it is the last entry. An empty list
        // adds no views, and the views are appended to statusesLayout rather than replacing
        // earlier ones.
        MessageGroup group = null;
        for (int i = 0; i < progressMessages.size(); i++) {
            EngagementStatusData progress = progressMessages.get(i);
            if (group != null) {
                if (!group.name.equals(progress.getEngagement())) {
                    ProgressDataView view = new ProgressDataView(this);
                    view.setProgressData(group);
                    statusesLayout.addView(view);
                    group = null;
                }
            }

            if (group == null) {
                group = new MessageGroup(progress.getEngagement());
            }

            group.addItem(new ProgressStatus(progress.getProgressStatus(), progress.getAction()));
            // Without this flush the last group would never be added, since no later entry
            // triggers the name change check.
            if (i == progressMessages.size() - 1) {
                ProgressDataView view = new ProgressDataView(this);
                view.setProgressData(group);
                statusesLayout.addView(view);
            }
        }
    }

    /**
     * Gets request parameters
     *
     * @return {@link Engagement}
     */
    private Engagement getEngagementParameter() {
        // Reads the Engagement stored as a Serializable extra; both loadProgressData and onCreate
        // call this and each get the object from the intent.
        return (Engagement) getIntent().getExtras().getSerializable("PARAMETER_ENGAGEMENT");
    }

    private void setupViews() {
        appBarLayout = findViewById(R.id.mainappbar);
        toolbar = findViewById(R.id.toolbarcollapse);
        titleView = findViewById(R.id.engagementtitle);
        wrapperLayout = findViewById(R.id.wrapperEngagementData);
        wrapperLayout.setBackgroundColor(UserInfo.getInstance().getPrimaryColorHex());

        new UiUtils(ActivityEngagementProgress.this).applyMediumFont(titleView);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                int wrapperY = (int) wrapperLayout.getY();
                // How far the app bar has scrolled past the wrapper's top, divided below by the
                // wrapper height less the toolbar height to give the collapse fraction. For offset
                // -300, wrapper Y 100, wrapper height 500 and toolbar height 100, that is (300 -
                // 100) / 400 = 0.5.
                float toolbarYOffset = -offset - wrapperY;
                float fadePoint;
                // Before layout the wrapper height is 0, so the fraction is held at 0 instead of
                // dividing by a size that is not measured yet.
                if (wrapperLayout.getHeight() > 0) {
                    fadePoint = toolbarYOffset / ((float) wrapperLayout.getHeight() - toolbar.getHeight());
                } else {
                    fadePoint = 0.0f;
                }

                // Initial values, captured on the first offset change
                if (expandedTitleHeight == 0) {
                    collapsedTitleHeight = titleView.getHeight();
                    // Its non-zero value stops this capture block from running again on later
                    // offset changes.
                    expandedTitleHeight = UiUtils.pxToDp(ActivityEngagementProgress.this, (int) titleView.getTextSize());
                    expandedTextSize = titleView.getTextSize();
                    // For example, a 50 px title shrinks toward 34 px when collapsed.
                    collapsedTextSize = titleView.getTextSize() * 0.68f;
                }

                if (titleYOffset == 0) {
                    titleYOffset = titleView.getY() - toolbar.getHeight();
                }

                // Read again because the title may still report height 0 when the first capture
                // runs.
                if (collapsedTitleHeight == 0) {
                    collapsedTitleHeight = titleView.getHeight();
                }

                // Move view based on fade point (0 - 1)
                float heightRatioFadePoint = fadePoint * 1.0f;
                float scaleRatioFadePoint = 1.0f - fadePoint;
                float height = toolbar.getHeight() + toolbarYOffset;
                // Reduces to collapsedTitleHeight times fadePoint, lifting the title by up to its
                // full height as the bar collapses.
                float verticalBias = collapsedTitleHeight * (1.0f - (1.0f - heightRatioFadePoint));
                // At fadePoint 0 the title sits titleYOffset below the toolbar's moved bottom; at
                // 1 that offset is gone and only the lift remains.
                titleView.setY(height + titleYOffset * scaleRatioFadePoint - verticalBias);

                // Scale the text between collapsed and expanded sizes
                float scaledTextSize = collapsedTextSize + scaleRatioFadePoint * (expandedTextSize - collapsedTextSize);
                // With 50 px expanded, 34 px collapsed and fadePoint 0.5, this sets 34 + 0.5 × 16
                // = 42 px; the unit is pixels because the sizes were read with getTextSize.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize);
            }
        });
        // Passes empty text to setToolbarTitle after onCreate passed the progress label, then runs
        // setupToolbar a second time.
        setToolbarTitle("");
        setupToolbar();
    }

    /**
     * Receives either a result or an error from the request. On error the list is null and nothing
     * is built, and the throwable is not otherwise used. The raw list is copied into a typed
     * ArrayList for buildProgressViews.
     */
    private void onProgressLoaded(List s, Throwable throwable) {
        if (s == null) {
            return;
        }
        ArrayList<EngagementStatusData> progressMessages = new ArrayList<EngagementStatusData>(s);
        buildProgressViews(progressMessages);
    }

    /**
     * Handles data from endpoint and initialises views
     */
    private void loadProgressData() {
        TextView legendNew = findViewById(R.id.legend_notstarted);
        TextView legendInProgress = findViewById(R.id.legend_inprogress);
        TextView legendCompleted = findViewById(R.id.legend_completed);
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyMediumFont(legendNew);
        uiUtils.applyMediumFont(legendInProgress);
        uiUtils.applyMediumFont(legendCompleted);

        // Must be assigned before the request starts, since the result callback adds its rows to
        // this layout.
        statusesLayout = findViewById(R.id.statuses);
        engagement = getEngagementParameter();
        // Results are moved to the main thread because buildProgressViews creates and adds views.
        progressRequest = new EngagementRepository()
                .getEngagementStatusData(engagement.getIdEngagement())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProgressLoaded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engagement_progress);

        setupToolbar();

        setupBackButton();
        setupMenu();

        super.setToolbarTitle(getResources().getString(R.string.progress).toUpperCase(Locale.getDefault()));

        // Order matters here: setupViews assigns titleView, so the engagement name can only be set
        // after it runs.
        loadProgressData();
        setupViews();

        Engagement engagement = getEngagementParameter();
        titleView.setText(engagement.getName());

        // With the simple project engagement, the engagement's projects are shown under its statuses.
        if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.USESIMPLEPROJECTENGAGEMENT.toString())) {
            Bundle args = new Bundle();
            // The fragment receives the engagement id under its own argument key.
            args.putString(EngagementProjectsFragment.ENGAGEMENT_ARG, engagement.getIdEngagement());
            EngagementProjectsFragment projectsFragment = new EngagementProjectsFragment();
            projectsFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.engagement_projects_container, projectsFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate did not reach loadProgressData.
        if (progressRequest != null) {
            progressRequest.dispose();
        }

        super.onDestroy();
    }
}
