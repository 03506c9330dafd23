/*
 * Builds the side-menu list of MenuOption rows from company settings and the signed-in user's
 * data, and sends each tap to the HomeMenuViewModel it shares with the hosting activity. onCreate
 * obtains that view model from the activity, cast to ActivityBaseMenu, and subscribes to its
 * refresh and reload events. Those events rewrite the bookmark and notification row titles with
 * fresh counts. onCreateView rebuilds menuItems from scratch in a fixed order and hands the list
 * to a MenuOptionsAdapter on the ListView. A row is a primary entry, a secondary entry, a divider
 * or a profile header.
 */
package unnamed;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.util.ArrayList;
import java.util.List;

public class MainMenuOptionsFragment extends BaseFragment {

    static String TAG = "FragmentMainMenuOptions";

    private HomeMenuViewModel viewModel;

    /**
     * Shared by the builder methods, the adapter and the count handlers. The adapter is created
     * over this same list, so a list position maps directly to a row.
     */
    private List<MenuOption> menuItems;

    private MenuOptionsAdapter adapter;

    // Options about Section
    private void addAboutEntries() {
        // Both checks can pass. The portfolio check runs second and overwrites title and
        // navigation, so the GPORT entry wins and only one about-platform row is ever added.
        String title = null, navigation = null;
        if (UiUtils.isEngageFlavor() && SettingGlobalCustom.getSettingGlobalByCode(SettingGlobalCustom.Code.ABOUT_PLATFORM_ENGAGE.toString()) != null) {
            title = getResources().getString(R.string.menu_engage_for_business);
            navigation = NavigationTarget.ABOUT_PLATFORM_ENGAGE.toString();
        }
        if (UiUtils.isPortfolioHomeScreen() && SettingGlobalCustom.getSettingGlobalByCode(SettingGlobalCustom.Code.ABOUT_GPORT_PLATFORM.toString()) != null) {
            title = getResources().getString(R.string.menu_about_gport_platform);
            navigation = NavigationTarget.ABOUT_GPORT_PLATFORM.toString();
        }
        // Neither flavour applies or neither global setting exists, so no row is added.
        if (title == null) {
            return;
        }
        MenuOption menuItem = new MenuOption(LayerIcons.aboutAppIcon(), title, navigation);
        menuItem.setSecondary(true);
        menuItems.add(menuItem);
    }

    // Options about Section
    private void addAboutItem() {
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEABOUTCAPGEMINISECTION)) {
            return;
        }
        MenuOption menuItem = new MenuOption(LayerIcons.folderInfoIcon(), getResources().getString(R.string.menu_about), NavigationTarget.ABOUT.toString());
        menuItem.setSecondary(true);
        menuItems.add(menuItem);
    }

    // Options Help Feedback
    private void addHelpFeedbackItem() {
        // The row is shown when the setting is absent or its value is anything other than the
        // exact string "true". A value of "TRUE" or "1" therefore still shows it.
        SettingCompany helpFeedbackSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HIDEHELPFEEDBACKSECTION.toString());

        //    Show Help Feedback item
        if (helpFeedbackSetting == null || !helpFeedbackSetting.getValue().equals("true")) {
            MenuOption menuItem = new MenuOption(R.drawable.ic_helpfeedback, getResources().getString(R.string.help_feedback), NavigationTarget.HELPFEEDBACK.toString());
            menuItem.setSecondary(true);
            menuItems.add(menuItem);
    }
    }

    // Options Wifi Credentials and Terms And Conditions (Company Options)
    private void addWifiAndAgreementItems() {
        // Tracks whether the wifi or agreement row was added, so the trailing divider appears only
        // under a non-empty group.
        boolean addSeparator = false;

//    Show Wifi Credentials item
        SettingCompany wifiSetting = SettingCompanyCustom.getWifiAccessSetting();
        if (wifiSetting != null) {
            // wifi icon
            MenuOption menuItem = new MenuOption(R.drawable.ic_wifi, getResources().getString(R.string.wifi_credentials), NavigationTarget.WIFICREDENTIALS.toString());
            menuItems.add(menuItem);
            addSeparator = true;
        }

        SettingCompany agreementSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWAGREEMENTINMENU.toString());

//    Show Agreement item (title is dynamic depending on Agreement type)
        if (agreementSetting != null && agreementSetting.getValue().equals("true")) {
            AgreementStore agreement = new AgreementStore();

            // Falls back to the generic terms-and-conditions label unless AgreementStore supplies
            // its own title.
            String title = getResources().getString(R.string.terms_and_conditions);
            if (agreement.hasTitle()) {
                title = agreement.getTitle();
            }

            MenuOption menuItem = new MenuOption(R.drawable.ic_policy, title, NavigationTarget.AGREEMENT.toString());
            menuItems.add(menuItem);
            addSeparator = true;
        }

//    Add separator
        if (addSeparator) {
            addDividerItem();
        }
    }

    // Options Home
    private void addHomeItem() {
        MenuOption menuItem = new MenuOption(R.drawable.ic_home, getResources().getString(R.string.menu_home), NavigationTarget.HOME.toString());
        menuItems.add(menuItem);
    }

    // Add Sections divided by category
    private void addSectionItems() {

        //    settings that restrict sections to specific users
        List<SettingCompany> hideSettings = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.SECTIONSFORSPECIFICUSERS.toString());

        // Each user section becomes at most one row. A section whose code matches none of the
        // cases below adds nothing.
        for (SettingCompany section : UserInfo.getInstance().getSections()) {
            SettingCompany iconSetting = SettingCompanyCustom.getSectionCustomIcon(section);

            // Sections with intValue3 equal to 1 are skipped. MyProfile is also skipped because
            // addMyProfileItem shows it as the header instead.
            if (section.getIntValue3() == 1 || section.getCode().equals(SettingCompanyCustom.Sections.SECTION_MYPROFILE.toString())) { //    hide hidden and MyProfile sections
                continue;
            }

            // A section is hidden when any restriction setting names it as its parent and the user
            // has no setting of their own for it. The loop does not break, so later matches only
            // set false again.
            boolean sectionOk = true;
            //    check if one of ParentId matches section id
            for (SettingCompany hideSetting : hideSettings) {
                if (section.getIdSettingCompany().equals(hideSetting.getIdSettingCompanyParent()) && SettingUserHelper.findSettingUser(section.getIdSettingCompany()) == null) {
                    sectionOk = false;
                }
            }
        //    if the section is restricted and the user has no setting for it then hide it
            if (!sectionOk) {
                continue;
            }

            // Icon precedence: a custom icon URL; then content sections by value description; the
            // performance image list; the bot. After that comes the first Sections constant whose
            // string equals the code, using a drawable resource, then a layered section icon, then
            // the folder-info icon.
            if (iconSetting != null) {
        //    With icon
                MenuOption menuItem = new MenuOption(SettingCompanyCustom.getSectionIconURL(iconSetting), section);
                menuItems.add(menuItem);
            } else if (section.getCode().equals(SettingCompanyCustom.Sections.SECTION_SETTINGCOMPANYCONTENT.toString())) {
        //    Default icon based on Section's ValueDescription
                if (section.getValueDescription().equals(SettingCompanyCustom.Sections.SECTION_CAMPAIGNS.toString())) {
                    MenuOption menuItem = new MenuOption(LayerIcons.globeIcon(), section);
                    menuItems.add(menuItem);
                } else {
                    MenuOption menuItem = new MenuOption(LayerIcons.folderInfoIcon(), section);
                    menuItems.add(menuItem);
                }
            } else if (section.getCode().equals(SettingCompanyCustom.Sections.SECTION_IMAGELIST.toString())
                    && section.getValueDescription().equals(SettingCompanyCustom.Sections.IMAGELIST_HOWWEAREPERFORMING.toString())) {
        //    Performance Gallery icon
                MenuOption menuItem = new MenuOption(R.drawable.ic_howweareperforming, section);
                menuItems.add(menuItem);
            } else if (section.getCode().equals(SettingCompanyCustom.Sections.SECTION_BOT.toString())) {
        //    Bot icon
                MenuOption menuItem = new MenuOption(LayerIcons.ottoIcon(), section);
                menuItems.add(menuItem);
            } else {
        //    Section icon
                for (SettingCompanyCustom.Sections sectionValue : SettingCompanyCustom.Sections.values()) {
                    // The code must equal a Sections constant's toString(), while the icon lookups
                    // below use name(). The break stops at the first matching constant.
                    if (section.getCode().equals(sectionValue.toString())) {
                        // A result of 0 means no drawable named for this section exists, so the
                        // layered icons are tried next.
                        if (getSectionIconResId(sectionValue.name()) != 0) {
                            MenuOption menuItem = new MenuOption(getSectionIconResId(sectionValue.name()), section);
                            menuItems.add(menuItem);
                        } else {
                            LayerDrawable icon = LayerIcons.sectionIcon(sectionValue.name());
                            if (icon != null) {
                                MenuOption menuItem = new MenuOption(icon, section);
                                menuItems.add(menuItem);
                            } else {
                                MenuOption menuItem = new MenuOption(LayerIcons.folderInfoIcon(), section);
                                menuItems.add(menuItem);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    // Options Logout
    private void addLogoutItem() {
        MenuOption menuItem = new MenuOption(LayerIcons.logoutIcon(), getResources().getString(R.string.menu_logout), NavigationTarget.LOGOUT.toString());
        menuItem.setSecondary(true);
        menuItems.add(menuItem);
    }

    // Options Bookmark
    private void addBookmarkItem() {
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEFAVOURITES.toString())) {
            return;
        }
        // A count of 0 picks the plain "empty" label. Otherwise the count is formatted into the
        // label, for example 3 bookmarks give the menu_bookmark string with 3.
        int count = UserInfo.getInstance().getBookmarkContents().size();
        MenuOption menuItem;
        if (count == 0) {
            menuItem = new MenuOption(R.drawable.ic_bookmark, getResources().getString(R.string.menu_bookmarkempty), NavigationTarget.BOOKMARK.toString());
        } else {
            menuItem = new MenuOption(R.drawable.ic_bookmark, getResources().getString(R.string.menu_bookmark, count), NavigationTarget.BOOKMARK.toString());
        }
        menuItems.add(menuItem);
    }

    private void addMyProfileItem() {
        // look for the MyProfile section
        for (SettingCompany section : UserInfo.getInstance().getSections()) {
            // Only a MyProfile section produces the header. The break after the first match means
            // duplicates still add one header.
            if (!section.getCode().equals(SettingCompanyCustom.Sections.SECTION_MYPROFILE.toString())) {
                continue;
            }
            // The header row carries no icon, title or navigation of its own; the adapter renders
            // it from the profile-header flag.
            MenuOption menuItem = new MenuOption();
            menuItem.setProfileHeader(true);
            menuItems.add(menuItem);
            // add a divider
            addDividerItem();
            break;
        }
    }

    // Options Notifications
    private void addNotificationsItem() {
        // Hide notifications option
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDENOTIFICATIONS.toString())) {
            return;
        }

        // Get number of notifications
        int count = 0;
        // While notifications are disabled the count stays 0, so the empty label shows even if
        // notifications exist.
        if (UserInfo.getInstance().getNotificationsEnabled()) {
            count = UserInfo.getInstance().getUserNotificationsForCurrentCompany().size();
        }

        MenuOption menuItem;
        if (count == 0) {
            menuItem = new MenuOption(R.drawable.ic_notifications, getResources().getString(R.string.menu_notificationsempty), NavigationTarget.NOTIFICATIONS.toString());
        } else {
            menuItem = new MenuOption(R.drawable.ic_notifications, getResources().getString(R.string.menu_notifications, count), NavigationTarget.NOTIFICATIONS.toString());
        }
        menuItems.add(menuItem);
    }

    // Options Privacy Policy
    private void addPrivacyPolicyItem() {
        MenuOption menuItem = new MenuOption(LayerIcons.privacyIcon(), getResources().getString(R.string.menu_privacypolicy), NavigationTarget.PRIVACYPOLICY.toString());
        menuItem.setSecondary(true);
        menuItems.add(menuItem);
    }

    // Options Recommendation
    private void addRecommendationItem() {
        // Hide recommendation option
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDERECOMMENDTOACOLLEAGUE.toString())) {
            return;
        }

        MenuOption menuItem = new MenuOption(R.drawable.ic_recommendation, getResources().getString(R.string.menu_recommendation), NavigationTarget.RECOMMENDATION.toString());
        menuItem.setSecondary(true);
        menuItems.add(menuItem);
    }

    /**
     * Divider rows have no navigation, which is why the count handlers null-check getNavigation
     * before comparing.
     */
    private void addDividerItem() {
        MenuOption menuItem = new MenuOption();
        menuItem.setDivider(true);
        menuItems.add(menuItem);
    }

    // Options Tutorial
    private void addTutorialItem() {
        // Hide tutorial option
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDETUTORIAL.toString())) {
            return;
        }

        MenuOption menuItem = new MenuOption(LayerIcons.tutorialIcon(), getResources().getString(R.string.menu_tutorial), NavigationTarget.TUTORIAL.toString());
        menuItems.add(menuItem);
    }

    /**
     * position indexes menuItems directly. That holds only because the adapter was built over this
     * same list in the same order.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        viewModel.postMenuItem(menuItems.get(position).getNavigation(), menuItems.get(position));
    }

    /**
     * The Boolean payload is ignored, and the count is re-read from UserInfo. Only the first
     * bookmark row is retitled, and the adapter is refreshed only when such a row exists.
     */
    private void onBookmarkCountChanged(Boolean b) {
        int count = UserInfo.getInstance().getBookmarkContents().size();

        for (MenuOption menu : menuItems) {
            if (menu.getNavigation() != null && menu.getNavigation().equals(NavigationTarget.BOOKMARK.toString())) {
                if (count == 0) {
                    menu.setTitle(getString(R.string.menu_bookmarkempty));
                } else {
                    menu.setTitle(getString(R.string.menu_bookmark, count));
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Mirrors onBookmarkCountChanged for the notifications row. It uses the same enabled check as
     * addNotificationsItem, so both paths agree on when the count is 0.
     */
    private void onNotificationCountChanged(Boolean b) {
        // Get number of notifications
        int count = 0;
        if (UserInfo.getInstance().getNotificationsEnabled()) {
            count = UserInfo.getInstance().getUserNotificationsForCurrentCompany().size();
        }

        for (MenuOption menu : menuItems) {
            if (menu.getNavigation() != null && menu.getNavigation().equals(NavigationTarget.NOTIFICATIONS.toString())) {
                if (count == 0) {
                    menu.setTitle(getString(R.string.menu_notificationsempty));
                } else {
                    menu.setTitle(getString(R.string.menu_notifications, count));
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public static MainMenuOptionsFragment newInstance() {
        return new MainMenuOptionsFragment();
    }

    private void setupList(ListView listView) {
        // The adapter receives this fragment's current menuItems. onCreateView builds a fresh list
        // before each call, so a recreated view starts from an empty list and gets no duplicate
        // rows.
        adapter = new MenuOptionsAdapter(getActivity(), menuItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    /**
     * Maps a Sections constant name to a drawable id, for example SECTION_NEWS becomes
     * section_news, then news, and the lookup is for ic_news. The result is 0 when no such
     * drawable exists. getActivity() must be non-null here.
     */
    private int getSectionIconResId(String sectionName) {
        String iconSectionName = sectionName.toLowerCase().replace("section_", "");
        return getActivity().getResources().getIdentifier("ic_" + iconSectionName, "drawable", getActivity().getPackageName());

    }

    private void addGdprItems() {
        // The GDPR and My Data rows are added or skipped together under one setting.
        if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.HIDEGDPR.toString())) {
            return;
        }
        MenuOption menuItem = new MenuOption(LayerIcons.shieldIcon(), getResources().getString(R.string.menu_GDPR), NavigationTarget.GDPR.toString());
        menuItem.setSecondary(true);
        menuItems.add(menuItem);

        MenuOption userDataMenuItem = new MenuOption(R.drawable.ic_helpfeedback, getResources().getString(R.string.menu_MyData), NavigationTarget.USERDATA.toString());
        userDataMenuItem.setSecondary(true);
        menuItems.add(userDataMenuItem);
    }

    private void observeBookmarks() {
        if (getActivity() == null) {
            return;
        }
        // Observing with the fragment as lifecycle owner ties delivery to the fragment's
        // lifecycle. The early return covers a detached fragment, in which case no updates are
        // received.
        viewModel.getRefreshEvent().observe(this, b -> onBookmarkCountChanged(b));
    }

    private void observeNotifications() {
        if (getActivity() == null) {
            return;
        }
        viewModel.getReloadEvent().observe(this, b -> onNotificationCountChanged(b));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // With no activity, viewModel stays null, and a later tap would reach onItemClick with a
        // null viewModel.
        if (activity == null) {
            return;
        }
        // Scoping the view model to the activity shares the same instance, and its events, with
        // the activity and its other fragments.
        viewModel = ViewModelProviders.of((ActivityBaseMenu) activity).get(HomeMenuViewModel.class);

        observeNotifications();
        observeBookmarks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_menu_sections, container, false);

        ListView listView = rootView.findViewById(R.id.main_menu_list_view);

        // The calls below fix the on-screen order: profile header, wifi and agreement, then the
        // main entries. The sections sit between two dividers, followed by secondary entries and
        // logout last.
        menuItems = new ArrayList<>();
        addMyProfileItem();
        addWifiAndAgreementItems();
        addHomeItem();
        addBookmarkItem();
        addNotificationsItem();
        addTutorialItem();
        addDividerItem();
        addSectionItems();
        addDividerItem();
        addRecommendationItem();
        addHelpFeedbackItem();
        addAboutItem();
        addPrivacyPolicyItem();
        addGdprItems();
        addAboutEntries();
        addLogoutItem();

        setupList(listView);

        return rootView;
    }
}
