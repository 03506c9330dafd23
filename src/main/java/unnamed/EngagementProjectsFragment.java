/*
 * Fills two flex layouts for one engagement: a list of projects, each a bullet and a name colored
 * by its project type, and a legend of the distinct project types seen. onCreateView inflates the
 * layout and finds the engagement from the fragment argument before it starts an asynchronous
 * load. Results arrive on the main thread, where the rows are added and then the collected types
 * are rendered. The subscription is kept so that onDestroy can dispose it.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Engagement;
import com.capgemini.edge.capgeminiengagement.api.EngagementProject;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.EngagementRepository;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import androidx.core.content.ContextCompat;

/**
 * Fragment for the engagement projects screen (simple project engagement)
 */
public class EngagementProjectsFragment extends BaseFragment {
    /**
     * Holds the project-list subscription from loadProjects until onDestroy disposes it.
     */
    private Disposable disposable;

    /**
     * Argument key whose string value identifies the engagement; a missing argument is looked up
     * as an empty string.
     */
    public static String ENGAGEMENT_ARG = "ENGAGEMENT_ARG";

    FlexboxLayout projectsLayout;
    FlexboxLayout projectTypesLayout;

    Engagement engagement;
    /**
     * Ordered by the setting comparator, so the legend follows that order, and types the
     * comparator treats as equal appear once however many projects share them.
     */
    Set<SettingCompany> projectTypes = new TreeSet<>(new SettingCompanyCustom.SettingCompanyOrderComparator());

    private LinearLayout.LayoutParams createCenteredParams() {
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;

        return imageParams;
    }

    /**
     * A one-pixel, full-width line in the text color, placed between project rows.
     */
    private View createDivider() {
        View divider = new View(getContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text));

        return divider;
    }

    private ImageView createBulletIcon(int iconColor) {
        ImageView bulletIcon = new ImageView(getContext());

        // Using the same color as both the multiplier and the additive term tints the shared
        // bullet drawable to the row's color.
        ColorFilter filter = new LightingColorFilter(iconColor, iconColor);

        Drawable drawableIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_bulletdark);
        bulletIcon.setLayoutParams(createCenteredParams());
        bulletIcon.setImageDrawable(drawableIcon);
        bulletIcon.setColorFilter(filter);

        return bulletIcon;
    }

    /**
     * Margins of 24 dp on the left and 16 dp on the other sides, converted to pixels for the
     * current screen.
     */
    private LinearLayout.LayoutParams createProjectParams() {
        LinearLayout.LayoutParams projectNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectNameParams.setMargins(UiUtils.dpToPx(getContext(), 24), UiUtils.dpToPx(getContext(),16), UiUtils.dpToPx(getContext(),16), UiUtils.dpToPx(getContext(),16));

        return projectNameParams;
    }

    /**
     * A project without a known type falls back to the text color; otherwise the type's value
     * description is parsed as a color string.
     */
    private int parseCompanyColor(SettingCompany settingCompany) {
        if (settingCompany != null) {
            return Color.parseColor(settingCompany.getValueDescription());
        }

        return ContextCompat.getColor(getContext(), R.color.text);
    }

    /**
     * Spacing around a legend label: half a vertical margin on the left, a full horizontal margin
     * on the right and none above or below.
     */
    private LinearLayout.LayoutParams createTypeParams() {
        LinearLayout.LayoutParams projectTypeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        projectTypeParams.setMargins((int)getResources().getDimension(R.dimen.activity_half_vertical_margin), 0, (int)getResources().getDimension(R.dimen.activity_horizontal_margin), 0);

        return projectTypeParams;
    }

    // Called when the projects have been loaded

    private void onProjectsLoaded(List<EngagementProject> projects, Throwable throwable) {
        // Callback for the load; when projects is null nothing is added, and no legend is drawn
        // either.
        if (projects != null) {
            Iterator<EngagementProject> it = projects.iterator();

            while(it.hasNext()) {
                EngagementProject project = it.next();

                LinearLayout projectLayout = new LinearLayout(getContext());
                projectLayout.setOrientation(LinearLayout.HORIZONTAL);

                // A type that cannot be found by id leaves the project in the default color and
                // keeps it out of the legend.
                SettingCompany settingCompany = SettingCompanyCustom.getSettingCompanyById(project.getIdProjectType());
                if (settingCompany != null) {
                    projectTypes.add(settingCompany);
                }

                TextView projectName = new TextView(getContext());
                projectName.setText(project.getName());

                int projectColor = parseCompanyColor(settingCompany);
                projectName.setTextColor(projectColor);
                projectName.setLayoutParams(createProjectParams());

                projectLayout.addView(createBulletIcon(projectColor));
                projectLayout.addView(projectName);
                UiUtils uiUtils = new UiUtils(getActivity());
                uiUtils.applyRegularFont(projectName);

                projectsLayout.addView(projectLayout);

                // Adds a divider only when another project follows, so n projects get n - 1
                // dividers.
                if (it.hasNext()) {
                    projectsLayout.addView(createDivider());
                }
            }

            // Runs after all rows are built, so every type from this list is in the set before the
            // legend is drawn.
            renderProjectTypes();

        }
    }

    // Loads the projects from the repository

    private void loadProjects() {
        EngagementRepository engagementRepository = new EngagementRepository();
        // observeOn moves the callback to the main thread, where views can be changed; the
        // two-argument callback receives either the list or an error.
        disposable = engagementRepository.getEngagementProjectList(engagement.getIdEngagement()).observeOn(AndroidSchedulers.mainThread()).subscribe((projects, error) -> onProjectsLoaded(projects, error));
    }

    private void renderProjectTypes() {
        for(SettingCompany settingCompany : projectTypes) {
            LinearLayout projectTypeLayout = new LinearLayout(getContext());
            projectTypeLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Only non-null settings were added to the set, so each one's value description is
            // used directly as the color.
            int color = Color.parseColor(settingCompany.getValueDescription());

            projectTypeLayout.addView(createBulletIcon(color));

            TextView projectType = new TextView(getContext());
            projectType.setText(settingCompany.getValue());
            projectType.setTextColor(color);
            projectType.setLayoutParams(createTypeParams());
            UiUtils uiUtils = new UiUtils(getActivity());
            uiUtils.applyRegularFont(projectType);

            projectTypeLayout.addView(projectType);
            projectTypesLayout.addView(projectTypeLayout);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_simple_project_engagement, viewGroup, false);

        projectTypesLayout = (FlexboxLayout) rootView.findViewById(R.id.engagementProjectTypes);
        projectsLayout = (FlexboxLayout) rootView.findViewById(R.id.engagementProjects);

        // Looks up the engagement before loadProjects, which reads its id.
        engagement = EngagementLookup.findEngagement(getArguments().getString(ENGAGEMENT_ARG, ""));

        loadProjects();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Null when no load was started; disposing keeps a late result from adding views to a
        // destroyed fragment.
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroy();
    }
}
