/*
 * Shows one portfolio offering as a set of tabs built from its child settings. onCreate reads the
 * SettingCompany passed under "section", titles the toolbar, logs an analytics event and calls
 * loadOffer. If a section is present, loadTeamMembers shows a loading indicator and subscribes to
 * the team-member list. When the list arrives, showOffer fills a FragmentListPagerAdapter and
 * attaches it to the ViewPager and tab strip; if the list fails, onLoadError reports the error and
 * hides the indicator. The subscription lives in disposables until onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.disposables.CompositeDisposable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsConstants;
import unnamed.ExternalFilesFragment;
import unnamed.OfferComponentsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.TeamMemberListFragment;
import unnamed.UiUtils;
import unnamed.VisitUsefulInfoFragment;

public class ActivityPortfolioOfferMenu extends ActivityBaseMenu {

    private SettingCompany section;
    private List<TeamMemberCustom> teamMembers;
    /**
     * Holds the team-member subscription so onDestroy can dispose it and stop showOffer from
     * running after the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private TextView priorityView;
    private LinearLayout priorityLayout;

    /**
     * A linear scan that returns the first member whose content id equals name, or null.
     * teamMembers must already be set, which showOffer does before it calls this.
     */
    private TeamMemberCustom findTeamMember(String name) {
        for (TeamMemberCustom member: teamMembers) {
            if (member.getIdContent().equals(name)) {
                return member;
            }
        }

        return null;
    }

    private void loadOffer() {
        setupToolbar();
        setupMenu();

        // Without a section nothing is loaded, and no tabs are built.
        if (null != section) {
            this.loadTeamMembers();
        }
    }

    private ViewPager viewPager;

    /**
     * Tabs are added in a fixed order (overview, collateral, service offerings, contacts), and
     * each is added only when it has content.
     */
    private void showOffer(List<TeamMemberCustom> item) {
        teamMembers = item;

        // The layout, shared with ActivityPortOfferMenu, holds a CustomSmartTabLayout: the cast to
        // CustomSmartTabLayoutWithBackground failed and the tabs never showed.
        CustomSmartTabLayout tabs = (CustomSmartTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        FragmentListPagerAdapter adap = new FragmentListPagerAdapter(getSupportFragmentManager());

        priorityLayout = (LinearLayout) findViewById(R.id.businesspriority);

        // Highlighted offerings get a priority banner tinted with the user's primary colour; for
        // other offerings the banner keeps the visibility the layout gives it.
        if (section.getValue3() != null && section.getValue3().equals("highlight")) {
            priorityLayout.setVisibility(View.VISIBLE);
            priorityLayout.setBackgroundColor(UserInfo.getInstance().getPrimaryColor().getColor());

            priorityView = (TextView) findViewById(R.id.priorityOffer);
            UiUtils uiUtils = new UiUtils(this);
            uiUtils.applyRegularFont(priorityView);
        }

        // The overview tab appears only when the description is non-empty.
        if (!section.getValueDescription().isEmpty()) {
            Fragment fm = new VisitUsefulInfoFragment();

            Bundle b = new Bundle();
            b.putString("PARAMETER_CONTENT", section.getValueDescription());
            fm.setArguments(b);

            adap.addFragment(fm, getString(R.string.portfolio_overview));
        }

        List<SettingCompany> collaterals = new ArrayList<>();
        List<SettingCompany> contacts = new ArrayList<>();
        List<SettingCompany> groups = new ArrayList<>();

        // Children of this section are split by code into three groups; any other code is ignored.
        for (SettingCompany item1: SettingCompanyCustom.getSettingsCompanyListByParentId(section.getIdSettingCompany())) {
            if (item1.getCode().equals("COLLATERAL")) {
                collaterals.add(item1);
            }
            else if (item1.getCode().equals("CONTACT")) {
                contacts.add(item1);
            }
            else if (item1.getCode().equals("OFFERCOMPONENTSGROUP")) {
                groups.add(item1);
            }
        }

        if (collaterals.size()>0) {
            adap.addFragment(ExternalFilesFragment.Companion.newInstance(true, collaterals), getString(R.string.portfolio_collateral));
        }

        if (groups.size()>0){
            Fragment fm = new OfferComponentsFragment();
            Bundle b = new Bundle();
            // The cast satisfies putSerializable, and groups is an ArrayList, which is
            // Serializable.
            b.putSerializable("offerComponents", (Serializable) groups);
            fm.setArguments(b);

            adap.addFragment(fm, getString(R.string.portfolio_offer_service_offerings));
        }

        ArrayList<TeamMemberCustom> contactMembers = new ArrayList<>();

        for (SettingCompany contact: contacts) {
            // A contact stores the member's content id as its value; contacts with no matching
            // member are dropped without notice.
            TeamMemberCustom member = findTeamMember(contact.getValue());

            if (null != member) {
                TeamMemberCustom newmember = TeamMemberCustom.Companion.fromTeamMember(member);
                // The contact's second value becomes the extra title on the object that
                // fromTeamMember returns, which is the one listed on this offer.
                newmember.setExtraTitle(contact.getValue2());

                contactMembers.add(newmember);
            }
        }

        if (contactMembers.size() > 0) {
            adap.addFragment(TeamMemberListFragment.newInstance(contactMembers), getString(R.string.portfolio_contacts));
        }

        dismissLoading();
        // The adapter and tabs attach after all fragments are added so every page gets a tab.
        viewPager.setAdapter(adap);
        tabs.setViewPager(viewPager);
    }

    /**
     * Reports the error through the base class and hides the indicator so the screen does not stay
     * blocked.
     */
    private void onLoadError(Throwable error) {
        handleError(error);
        dismissLoading();
    }

    private void loadTeamMembers() {
        // This indicator is dismissed by either showOffer or onLoadError.
        showLoading();

        ActivityPortfolioOfferMenu instance = this;
        disposables.add(
                TeamMemberCustom.Companion.getObservableTeamMemberList().subscribe(x -> instance.showOffer(x), (e) ->  instance.onLoadError(e)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portfolio_offer_menu);
        super.setupToolbar();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Callers such as ActivityPortfolioHighlights put the SettingCompany itself under
            // "section".
            section = (SettingCompany) extras.getSerializable("section");
            setToolbarTitle(section.getValue());

            logAnalyticsEvent(AnalyticsConstants.OFFER_OPENED, section.getValue());
        }

        loadOffer();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a late team-member result from reaching the views of a
        // destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }
}
