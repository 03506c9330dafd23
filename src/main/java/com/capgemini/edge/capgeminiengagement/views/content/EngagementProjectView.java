/*
 * Shows one engagement project: its name, icon, headline and lead text. initView inflates one of
 * two layouts, chosen by a company setting, and looks up the child views. setEngagementProject
 * then fills those views from an EngagementProject. The context is kept so the icon drawable can
 * be loaded later.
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
import com.capgemini.edge.capgeminiengagement.api.EngagementProject;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;

import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class EngagementProjectView extends LinearLayout
{
    View rootView;

    ImageView iconView;

    TextView titleView;

    TextView headlineView;

    TextView leadView;

    Context context;

    private void initView(Context context)
    {
        SettingCompany simpleProjectSettingCompany = SettingCompanyCustom
                .getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.ENGAGEMENTSPROJECTSNOTITLE.toString());
        // The full layout is used unless the setting exists and its value is exactly "true",
        // because equals is case-sensitive; a missing setting or "TRUE" gives the full layout.
        if (simpleProjectSettingCompany == null || !simpleProjectSettingCompany.getValue().equals("true"))
        {
            rootView = LinearLayout.inflate(context, R.layout.view_engagementproject, this);
        } else
        {
            rootView = LinearLayout.inflate(context, R.layout.view_engagementprojectsimple, this);
        }

        this.context = context;
        // findViewById returns null when the inflated layout lacks an id; setEngagementProject
        // checks the title and icon for null but expects the headline and lead to be present.
        titleView = (TextView) rootView.findViewById(R.id.projecttitle);
        headlineView = (TextView) rootView.findViewById(R.id.projectheadline);
        new UiUtils(context).applyMediumFont(headlineView);
        leadView = (TextView) rootView.findViewById(R.id.projectlead);
        iconView = (ImageView) rootView.findViewById(R.id.projecticon);
    }

    public void setEngagementProject(EngagementProject engagementProject)
    {
        if (titleView != null)
        {
            titleView.setText(engagementProject.getName());
        }
        if (iconView != null && engagementProject.getIcon() != null && engagementProject.getIcon().getValue() != null)
        {
            // The project's icon value is mapped to a drawable resource id through
            // SettingGlobalCustom.getIcon.
            int resHex = SettingGlobalCustom.getIcon(engagementProject.getIcon().getValue());
            Drawable drawable = ContextCompat.getDrawable(context, resHex);
            // mutate gives this drawable its own state, so later changes to it do not affect other
            // drawables loaded from the same resource.
            drawable.mutate();
            iconView.setBackground(drawable);
        }
        headlineView.setText(engagementProject.getHeadline());
        leadView.setText(engagementProject.getContentProject());
    }

    public EngagementProjectView(Context context)
    {
        super(context);

        initView(context);
    }

    public EngagementProjectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    public EngagementProjectView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initView(context);
    }
}
