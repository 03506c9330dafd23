/*
 * Shows one achievement as a title, a lead line, an icon and a project label, all taken from a
 * layout inflated into this LinearLayout. Every constructor runs initView, which inflates the
 * layout, caches the four child views and the context, and sets the fonts. setAchievement then
 * fills those cached views, so it must only be called after construction.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Achievement;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;

import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class AchievementView extends LinearLayout {
    TextView titleView;
    TextView leadView;
    ImageView iconView;
    TextView projectView;
    View root;
    Context context;

    public AchievementView(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public AchievementView(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        initView(ctx);
    }

    public AchievementView(Context ctx, AttributeSet attrs, int defStyles){
        super(ctx, attrs, defStyles);
        initView(ctx);
    }

    private void initView(Context ctx){
        // Inflating with this as the parent attaches the layout's views as children of this view,
        // so root is this view and the findViewById calls below search only that layout.
        this.root = LinearLayout.inflate(ctx, R.layout.view_achievement, this);
        this.context = ctx;
        this.titleView = (TextView) root.findViewById(R.id.achievementtitle);
        this.leadView = (TextView) root.findViewById(R.id.achievementlead);
        this.iconView = (ImageView) root.findViewById(R.id.achievementicon);
        this.projectView = (TextView) root.findViewById(R.id.achievementproject);

        // Only the project and title labels get explicit fonts here, so the lead keeps whatever
        // font the layout gives it.
        UiUtils uiUtils = new UiUtils(ctx);
        uiUtils.applyRegularFont(this.projectView);
        uiUtils.applyMediumFont(this.titleView);
    }

    /**
     * The achievement must be non-null, and its icon and project must be non-null too, because
     * their getValue results are read with no check.
     */
    public void setAchievement(Achievement achievement){
        this.titleView.setText(achievement.getTitle());
        this.leadView.setText(achievement.getLead());
        // The icon's value goes through SettingGlobalCustom.getIcon to get a drawable resource id,
        // and that drawable is set as the view's background rather than as its image.
        int resourceId = SettingGlobalCustom.getIcon(achievement.getIcon().getValue());
        Drawable d = ContextCompat.getDrawable(this.context, resourceId);
        d.mutate();
        this.iconView.setBackground(d);
        this.projectView.setText(achievement.getProject().getValue());
    }
}
