/*
 * Builds a detail page for one unit read from the fragment's arguments. Each child setting of the
 * unit becomes a section with an optional title and HTML content, followed by a spacer; depending
 * on its code, a section also gets a list of paragraphs or a horizontal tab pager. Children are
 * looked up by parent id through SettingCompanyCustom. After the sections, team members for the
 * unit are fetched asynchronously and shown only if any arrive. The HTML views can ask for the
 * storage permission, whose result is handled here, and the pending fetch is disposed when the
 * fragment is destroyed.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.content.GDNTabView;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class GdnUnitFragment extends Fragment {
    private LinearLayout contentLayout;
    private SettingCompany unit;
    /**
     * Usable width for tab pages in pixels. It is set in onCreateView before buildContent runs,
     * because createTabs reads it.
     */
    private int contentWidth;
    private RecyclerView teamMembersList;
    private LinearLayout teamMembersWrapper;
    private TextView teamMembersTitle;

    /**
     * Holds the team-member subscription so onDestroy can dispose it and no result is delivered
     * after the fragment is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * When the HTML view fires its event listener, the fragment asks for the storage permission,
     * and the outcome arrives in onRequestPermissionsResult.
     */
    private HTMLContentView createContentView(String value) {
        HTMLContentView text = new HTMLContentView(getContext());
        text.setContentText(value);
        text.setOnEventListener(() -> requestStoragePermission());
        return text;
    }

    /**
     * Each child becomes two views: a 16sp heading from getValue with 20dp above and 8dp below,
     * then a 14sp light body from getValueDescription with 1.2 line spacing. An empty child list
     * yields an empty vertical layout.
     */
    private LinearLayout createParagraphs(SettingCompany unitParent) {
        LinearLayout paragraphLayout = new LinearLayout(getContext());
        paragraphLayout.setOrientation(LinearLayout.VERTICAL);

        List<SettingCompany> unitParagraphs = SettingCompanyCustom.getSettingsCompanyListByParentId(unitParent.getIdSettingCompany());
        for (SettingCompany unitParagraph : unitParagraphs) {
            TextView textView = new TextView(getContext());
            new UiUtils(getContext()).applyMediumFont(textView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, UiUtils.dpToPx(getContext(),  20), 0, UiUtils.dpToPx(getContext(),  8));
            textView.setLayoutParams(params);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            new UiUtils(getContext()).applyBoldFont(textView);
            textView.setText(unitParagraph.getValue());
            paragraphLayout.addView(textView);

            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
            textView.setLineSpacing(0, 1.2f);
            new UiUtils(getContext()).applyLightFont(textView);
            textView.setText(unitParagraph.getValueDescription());
            paragraphLayout.addView(textView);
        }

        return paragraphLayout;
    }

    /**
     * Builds a 230dp-high pager with one GDNTabView page per child. Each page is as wide as its
     * computeWidth result, except the last, which ends up exactly contentWidth wide. Widths are
     * handed to the pager in the same order as the views. With no children, no tabs or sizes are
     * set.
     */
    private CGPagerView createTabs(SettingCompany unit) {
        CGPagerView pagerView = new CGPagerView(getContext(), null, R.style.CGPagerView);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getContext(),  230));
        layParams.setMargins(0, UiUtils.dpToPx(getContext(),  8), 0, 0);
        pagerView.setOrientation(LinearLayout.VERTICAL);
        pagerView.setLayoutParams(layParams);
        pagerView.setPagerButtonsFillColor(true);
        pagerView.setFadeOnScroll(true);
        ArrayList<View> views = new ArrayList<>();
        List<SettingCompany> tabUnits = SettingCompanyCustom.getSettingsCompanyListByParentId(unit.getIdSettingCompany());
        int i = 0;

        if (tabUnits.size() > 0) {
            List<Integer> customTabSizes = new ArrayList<>();
            for (SettingCompany tu : tabUnits) {
                GDNTabView tab = new GDNTabView(getActivity());
                int tabWidth = tab.computeWidth(tu);
                // Example: a computed width of 180 with a contentWidth of 984 gives 180 + (984 -
                // 180) = 984.
                if(i==tabUnits.size() -1){
                    // Adjust last element width to fit in with the expected value
                    tabWidth = tabWidth + (contentWidth-tabWidth);
                }
                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                tab.setLayoutParams(layoutParams);
                tab.setTab(tu);
                customTabSizes.add(tabWidth);
                views.add(tab);
                i++;
            }
            pagerView.setCustomPageSizes(customTabSizes);
            pagerView.setMaxWidth(contentWidth);
            pagerView.setTabs(views);
        }
        return pagerView;

    }
    /**
     * A 22sp medium-font heading in the text color that wraps its content and has no margins.
     */
    private TextView createTitle(String value) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(),  R.color.text));
        textView.setText(value);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, UiUtils.dpToPx(getContext(),  0));
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        new UiUtils(getContext()).applyMediumFont(textView);
        return textView;
    }
    /**
     * Leaves unit unchanged when there are no arguments. The value under "UNIT" must be a
     * SettingCompany or the cast throws.
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            unit = (SettingCompany) arguments.getSerializable("UNIT");
        }
    }
    /**
     * HTMLContentView.marker doubles as the request code, which onRequestPermissionsResult checks
     * to recognise this request.
     */
    private void requestStoragePermission(){
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                HTMLContentView.marker);
    }

    /**
     * On error items is null, and both that and an empty list leave the wrapper as it was.
     * Otherwise the list gets a vertical layout manager, spacing and an adapter before the wrapper
     * is made visible.
     */
    private void onTeamMembersLoaded(List items, Throwable t) {
        //none or error
        if (items == null || items.size() <= 0) return;

        teamMembersList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        teamMembersList.setLayoutManager(layoutManager);
        teamMembersList.addItemDecoration(new SpacingDecoration());

        TeamMemberAdapter adapter = new TeamMemberAdapter(getContext(), items, 3);
        teamMembersList.setAdapter(adapter);

        teamMembersWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Delivery is moved to the main thread because the callback changes views.
     */
    private void loadTeamMembers() {
        TeamMemberRepository repository = new TeamMemberRepository();
        disposables.add(
                repository.getTeamMemberListWithSetting(unit.getIdSettingCompany())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((items, t) -> onTeamMembersLoaded(items, t))
        );
    }

    /**
     * For each child of the unit, in list order, appends a section with side margins of
     * activity_horizontal_margin and a 15dp top margin, then starts the team-member load. It needs
     * unit from readArguments, and a second call appends every section again.
     */
    public void buildContent() {
        List<SettingCompany> units = SettingCompanyCustom.getSettingsCompanyListByParentId(unit.getIdSettingCompany());
        for (SettingCompany item : units) {
            LinearLayout sectionLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            l.setMargins((int) getResources().getDimension(R.dimen.activity_horizontal_margin), UiUtils.dpToPx(getContext(),  15), (int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
            sectionLayout.setLayoutParams(l);

            if (item.getIntValue1() != 1) {
                //It should not draw the title if setting_company.value_int1 equals 1
                sectionLayout.addView(createTitle(item.getValue()));
            }

            sectionLayout.setOrientation(LinearLayout.VERTICAL);
            sectionLayout.addView(createContentView(item.getValueDescription()));

            // Paragraphs go inside the section and its margins. A tab pager is added to
            // contentLayout after the section, so it sits outside those margins.
            if (item.getCode().equals("GDNSECTIONPARAGRAPHS")) {
                sectionLayout.addView(createParagraphs(item));
            }
            contentLayout.addView(sectionLayout);
            if (item.getCode().equals("GDNSECTIONTABS")) {
                contentLayout.addView(createTabs(item));
            }
            //Space
            int marginLeft = UiUtils.dpToPx(getContext(),  30);
            int marginTop = UiUtils.dpToPx(getContext(),  35);
            // A blank 30dp by 35dp view follows every section, the last included.
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(marginLeft, marginTop));
            contentLayout.addView(view);
        }

        loadTeamMembers();
    }

    public GdnUnitFragment() {
        // Required empty public constructor
    }

    /**
     * Order matters here: views are found first, then contentWidth is computed, then unit is read,
     * because buildContent needs all three.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gdnunit, container, false);
        contentLayout = view.findViewById(R.id.ll_content);
        teamMembersList = (RecyclerView) view.findViewById(R.id.teammembers);
        teamMembersWrapper = view.findViewById(R.id.teamMembersWrapper);
        teamMembersTitle = view.findViewById(R.id.teamMembersTitle);
        new UiUtils(getContext()).applyMediumFont(teamMembersTitle);
        contentWidth = new UiUtils(getActivity()).getScreenWidth();
        // Example: a 1080px screen with a 48px activity_vertical_margin leaves 1080 - 96 = 984px.
        contentWidth = contentWidth - (new UiUtils(getActivity()).getDimensionPx(R.dimen.activity_vertical_margin)*2);
        readArguments();
        buildContent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a team-member fetch still in flight from reaching its callback.
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the code sent by requestStoragePermission is handled. An empty grantResults, as
        // when the request is interrupted, counts as a refusal and shows the error message.
        if (requestCode != HTMLContentView.marker) {
            return;
        }
        if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            new UiUtils(getActivity()).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        }
    }

}
