/*
 * Gives screens that extend it a shared toolbar, an optional end-side drawer and one routing point
 * from section codes to screens. A screen calls setupToolbar after setting its layout; that binds
 * the toolbar, replays a stored title and back arrow, and calls setupMenu, which builds the menu
 * only when the layout has a drawer and then observes the menu view model for item and company
 * choices. Toolbar items are built from fields in onCreateOptionsMenu, so setters store state and
 * call invalidateOptionsMenu. Choices from the drawer, the toolbar and other screens go through
 * openSection, which asks getSectionIntent for the Intent.
 */
package com.capgemini.edge.capgeminiengagement.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHowWeArePerforming;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMeetYourTeam;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMyProfile;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityServerStatus;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityAgreement;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWelcome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNews;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotifications;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityQuiz;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityUserData;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAboutApp;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySimpleText;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityStaticContent;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobal;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.helpers.StaticContentType;
import com.capgemini.edge.capgeminiengagement.views.dialog.DialogType;

import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.AnalyticsConstants;
import unnamed.AppPreferences;
import kotlin.Pair;
import unnamed.FragmentSelectCompanyVertical;
import unnamed.HomeMenuViewModel;
import unnamed.Logger;
import unnamed.MainMenuOptionsFragment;
import unnamed.MenuOption;
import unnamed.NavigationTarget;
import unnamed.OfferRequest;
import unnamed.SectionOrigin;
import unnamed.TutorialDialogFragment;
import unnamed.UiUtils;

/**
 * Base of the screens with the app's toolbar and side menu. One method per job:
 * setupToolbar (toolbar, colours, title, menu), setToolbarTitle, setupMenu (drawer with the menu
 * and company fragments), toggleMenu, setupBackButton, initContactIcon (quick contacts button),
 * setUpSearchView (search field; onQueryTextChange/onQueryTextSubmit/getSearchHint to override),
 * logAnalyticsEvent, launchActivity, and the router openSection, which also serves the menu's
 * fixed targets. Loading and errors are ActivityBase's (showLoading, dismissLoading, handleError,
 * showConnectionError).
 */
public class ActivityBaseMenu extends ActivityBase implements SearchView.OnQueryTextListener {

    /**
     * Looked up in setupToolbar only while null, so a subclass may assign its own toolbar
     * beforehand.
     */
    public Toolbar toolbar;
    /**
     * When present, titles are written here and the action bar's own title is turned off.
     */
    public TextView titleView;
    /**
     * Null on layouts without a DrawerLayout; methods test it to tell whether a menu exists, and
     * setupMenu treats a set value as already done.
     */
    public DrawerLayout drawer;

    /**
     * Whether the toolbar offers the menu button; screens set the flags before setupMenu.
     */
    public boolean isShowMenu = true;
    /**
     * Read only in onCreateOptionsMenu, so a change takes effect after invalidateOptionsMenu;
     * setUpSearchView does both.
     */
    public boolean showSearchBar;
    /**
     * Input to initContactIcon, which combines it with the company setting into showQuickContacts.
     */
    public boolean useQuickContacts;
    public boolean showQuickContacts;

    /**
     * Assigned while the options menu is built with search shown; null before that, which is why
     * onQueryTextSubmit checks it.
     */
    public SearchView searchView;
    public View searchContainer;

    /**
     * Kept so a title set before the toolbar exists is shown once it is set up.
     */
    private String toolbarTitle;
    /**
     * Set by setupBackButton and read by setupToolbar, to reapply the arrow, and by
     * onOptionsItemSelected, to treat the home button as back.
     */
    private boolean backButton;
    /**
     * Exists only after setupMenu found a drawer; while null, the bookmark and notification
     * refresh methods do nothing.
     */
    private HomeMenuViewModel menuViewModel;

    // region **************************************** TOOLBAR ****************************************

    /**
     * Binds the toolbar of the layout (tb_maintoolbar with its tv_title) as the action bar in the
     * company's colour, shows the title, and sets up the side menu. Can be called again.
     */
    public void setupToolbar() {
        // Each view is looked up only when unset, so values a subclass assigned, or an earlier
        // call found, are kept.
        if (toolbar == null) {
            toolbar = findViewById(R.id.tb_maintoolbar);
        }
        if (titleView == null) {
            titleView = findViewById(R.id.tv_title);
        }
        // Runs once: after setSupportActionBar an action bar exists, and later calls skip both
        // binding and colouring.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
            // The company colour is used only when a company is set; otherwise the toolbar and
            // status bar keep their theme colours.
            ColorDrawable primaryColor = UserInfo.getInstance().getCompany() != null ? UserInfo.getInstance().getPrimaryColor() : null;
            if (primaryColor != null) {
                toolbar.setBackground(primaryColor);
                new UiUtils(this).setStatusBarColor(UiUtils.darkenColor(primaryColor.getColor(), 0.8f));
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar shows its own title only when the layout has no tv_title, so a title
            // never appears twice.
            actionBar.setDisplayShowTitleEnabled(titleView == null);
        }
        if (titleView != null) {
            new UiUtils(this).applyRegularFont(titleView);
        }
        // Reapplies a title stored before the toolbar existed, now that a title view or action bar
        // can show it.
        if (toolbarTitle != null) {
            setToolbarTitle(toolbarTitle);
        }
        // Likewise restores a back arrow requested before the action bar was set.
        if (backButton) {
            setupBackButton();
        }
        // setupMenu returns at once when the drawer is already bound, so repeated setupToolbar
        // calls don't rebuild the menu.
        setupMenu();
    }

    public void setToolbarTitle(String title) {
        // Stored even when nothing can show it yet; setupToolbar later replays it.
        toolbarTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the back arrow in the toolbar (also when the toolbar is set up later); tapping it goes
     * back.
     */
    public void setupBackButton() {
        // The flag is set before the action bar check so a later setupToolbar can still show the
        // arrow.
        backButton = true;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable backIcon = new UiUtils(this).getBackIcon();
            // SRC_ATOP keeps the icon's shape and paints it white.
            backIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backIcon);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shows the quick contacts button when the screen uses quick contacts (USEQUICKCONTACTS).
     */
    public void initContactIcon() {
        // Read from the company setting too: only ActivityHome sets useQuickContacts, so on the other
        // screens that call this (performance, portfolio page) the button never showed.
        showQuickContacts = useQuickContacts || SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USEQUICKCONTACTS);
        // Toolbar items are rebuilt so onCreateOptionsMenu applies the new showQuickContacts.
        invalidateOptionsMenu();
    }

    // endregion

    // region **************************************** MENU ****************************************

    /**
     * Fills the layout's drawer (id drawer) with the menu (fragment_menu_sections_container) and the
     * company switcher (fragment_menu_companies_container), and routes their choices. Screens
     * without a drawer keep only the toolbar. Can be called again.
     */
    public void setupMenu() {
        // A bound drawer means the menu is set up; this makes repeated calls harmless.
        if (drawer != null) {
            return;
        }
        View drawerView = findViewById(R.id.drawer);
        // instanceof is false for null too, so a missing drawer id or a different view type there
        // leaves the screen without a menu.
        if (!(drawerView instanceof DrawerLayout)) {
            return;
        }
        drawer = (DrawerLayout) drawerView;
        // ViewModelProviders.of(this) scopes the model to this activity, so it outlives
        // configuration changes while the activity lives.
        menuViewModel = ViewModelProviders.of(this).get(HomeMenuViewModel.class);
        // Both observers are tied to this activity's lifecycle, so choices are delivered only
        // while it is at least started, and the observers go away on destroy.
        menuViewModel.getMenuItemLive().observe(this, this::onMenuItemSelected);
        menuViewModel.getCompanyLive().observe(this, this::switchCompany);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A re-created activity gets its fragments restored by the fragment manager; checking the
        // sections container avoids adding a second pair, and both containers are filled in one
        // commit.
        if (fragmentManager.findFragmentById(R.id.fragment_menu_sections_container) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_menu_sections_container, MainMenuOptionsFragment.newInstance())
                    .replace(R.id.fragment_menu_companies_container, FragmentSelectCompanyVertical.Companion.newInstance())
                    .commit();
        }
        // The togglemenu item's visibility depends on drawer, which was just set.
        invalidateOptionsMenu();
    }

    /**
     * Called by a comment publisher before it sends: closes the keyboard over the screen.
     */
    public void prepareCommentSend() {
        // getCurrentFocus is null when no view holds focus; then nothing is done.
        if (getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus());
        }
    }

    /**
     * Brings the side menu's bookmark count up to date after a bookmark was added or removed.
     */
    public void refreshBookmarkViews() {
        // menuViewModel is null on screens without a drawer, where there is no count to refresh.
        if (menuViewModel != null) {
            menuViewModel.requestRefresh();
        }
    }

    public void toggleMenu() {
        if (drawer == null) {
            return;
        }
        // The drawer sits on the END edge, the right side in left-to-right layouts.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            drawer.openDrawer(GravityCompat.END);
        }
    }

    private void closeMenu() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            // Closed without animation so it is already shut when the next screen starts or this
            // one finishes.
            drawer.closeDrawer(GravityCompat.END, false);
        }
    }

    /**
     * Chooses the code in this order: a company section's own code with its setting, then the
     * profile header as MYPROFILE, then the pair's first value with no setting. Items without a
     * section rely on that first value being a code openSection and getSectionIntent know.
     */
    private void onMenuItemSelected(Pair<String, MenuOption> selection) {
        MenuOption item = selection.getSecond();
        if (item.getSection() != null) {
            openSection(item.getSection().getCode(), SectionOrigin.MENU, item.getTitle(), item.getSection());
        } else if (item.isProfileHeader()) {
            openSection(NavigationTarget.MYPROFILE.toString(), SectionOrigin.MENU, item.getTitle(), null);
        } else {
            openSection(selection.getFirst(), SectionOrigin.MENU, item.getTitle(), null);
        }
    }

    /**
     * Makes the chosen company the current one (the one left is kept as the previous company) and
     * starts again from the start screen, which loads it.
     */
    private void switchCompany(Company company) {
        // The menu is closed first, so it also closes when the chosen company is already current.
        closeMenu();
        Company current = UserInfo.getInstance().getCompany();
        // Companies are compared by id; choosing the current one changes nothing else.
        if (current != null && current.getIdCompany().equals(company.getIdCompany())) {
            return;
        }
        // The leaving company is saved before the new one overwrites KEY_COMPANY, and the cached
        // company data is removed so the start screen does not reuse the old company's copy.
        AppPreferences.putCompany(AppPreferences.KEY_PREVIOUS_COMPANY, current);
        AppPreferences.remove(AppPreferences.KEY_COMPANY_CACHE);
        AppPreferences.putCompany(AppPreferences.KEY_COMPANY, company);
        UserInfo.getInstance().setCompany(company);
        Intent intent = new Intent(this, ActivitySplashView.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return to screens of the
        // old company.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // endregion

    // region **************************************** NAVIGATION ****************************************

    /**
     * Opens a screen from this one, closing the menu first.
     */
    public void launchActivity(Intent intent) {
        // Closing comes before the null check, so the menu shuts even when there is nothing to
        // start.
        closeMenu();
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The router: opens the screen of a company section (code of SettingCompanyCustom.Sections,
     * with its setting) or of a fixed menu target (label of NavigationTarget, setting null).
     */
    public void openSection(String code, SectionOrigin origin, String title, SettingCompany setting) {
        // Every request is logged first, including logout, the tutorial and codes without a
        // screen; the origin goes in as its enum name.
        logAnalyticsEvent(AnalyticsConstants.MENU_ITEM_SELECTED, code, origin.name());
        // Logout and the tutorial are answered here, before getSectionIntent is asked for a
        // screen.
        if (NavigationTarget.LOGOUT.toString().equals(code)) {
            logout();
            return;
        }
        if (NavigationTarget.TUTORIAL.toString().equals(code)) {
            closeMenu();
            // The tutorial variant follows the home screen type, GPORT for the portfolio home and
            // ENGAGE otherwise; it opens as a dialog over this screen.
            TutorialDialogFragment.Companion.newInstance(UiUtils.isPortfolioHomeScreen() ? DialogType.GPORT : DialogType.ENGAGE).show(getSupportFragmentManager(), "TUTORIAL_DIALOG");
            return;
        }
        Intent intent = getSectionIntent(code, title, setting);
        // A code without a screen is logged and, apart from closing the menu, does nothing.
        if (intent == null) {
            Logger.info("No screen for section " + code);
            closeMenu();
            return;
        }
        launchActivity(intent);
    }

    /**
     * The screen of each section code and fixed target, or null when it has none in this build.
     * A screen joins the router with one case here.
     */
    protected Intent getSectionIntent(String code, String title, SettingCompany setting) {
        // Switching on a String compares with equals, so codes must match the case labels exactly;
        // a null code would throw NullPointerException.
        switch (code) {
            case "HOME":
                // CLEAR_TOP with SINGLE_TOP returns to an existing home, dropping the screens
                // above it, instead of stacking a new one.
                return new Intent(this, ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            case "AGREEMENT":
                return new Intent(this, ActivityAgreement.class);
            // Notifications, my data, quiz
            case "NOTIFICATIONS":
                return new Intent(this, ActivityNotifications.class);
            case "USERDATA":
                return new Intent(this, ActivityUserData.class);
            case "QUIZ":
                return new Intent(this, ActivityQuiz.class).putExtra("QUIZ_NAME", title);
            case "RECOMMENDATION":
                // Shares text through the system chooser titled with the menu title; without the
                // company's recommendation text the app name is shared.
                SettingCompany recommendation = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.RECOMMENDAPP_TEXT.toString());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, recommendation != null ? recommendation.getValue() : getString(R.string.app_name));
                return Intent.createChooser(share, title);
            // region content: solutions, content sections, campaigns, web content, files
            case "SOLUTIONSFORYOU":
                // A company setting picks the tabbed or the plain solutions screen; either
                // receives the section's setting id, or null when opened without a setting.
                return SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.USESOLUTIONCATEGORIES.toString())
                        ? com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionsTabs.createIntent(this, setting != null ? setting.getIdSettingCompany() : null)
                        : com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutions.createIntent(this, setting != null ? setting.getIdSettingCompany() : null);
            case "PROPOSEDSOLUTION":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityProposedSolution.class);
            case "CAMPAIGN":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityCampaigns.class);
            case "WHATWEDOFORYOU":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityWhatWeDoForYou.class);
            case "FILES":
                // The screen receives the setting's value, or the title when there is no setting.
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityFiles.class)
                        .putExtra("PARAMETER_NAME", setting != null ? setting.getValue() : title);
            case "IMAGELIST":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityImageList.class)
                        .putExtra("PARAMETER_SECTION", setting != null ? setting.getValueDescription() : null);
            // Needs a setting; without one the result is null and openSection reports no screen.
            case "SETTINGCOMPANYCONTENT":
                // as the about page's cards and the portfolio hub's button open them: intValue2 1 is the single screen
                return setting == null ? null : new Intent(this, setting.getIntValue2() == 1
                        ? com.capgemini.edge.capgeminiengagement.activities.content.ActivityCompanyContents.class
                        : com.capgemini.edge.capgeminiengagement.activities.content.ActivityCompanyContentsTabs.class)
                        .putExtra("PARAMETER_SECTION", setting.getValueDescription());
            case "ABOUTAS":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityAboutAs.class);
            case "WEBCONTENT":
                // Also null without a setting.
                return setting == null ? null : com.capgemini.edge.capgeminiengagement.activities.content.ActivityWebContent.createIntent(this, setting.getValue2(), setting.getValue());
            // endregion
            // region social wall and bots
            case "SOCIALMEDIA":
                return com.capgemini.edge.capgeminiengagement.activities.content.ActivitySocialMediaAggregator.Launcher.createIntent(this, title);
            case "BOT":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityBotChat.class).putExtra("PARAMETER_TITLE", title);
            case "VOICECHATBOT":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityVoiceChatBot.class);
            // endregion
            // team, profile, performance, projects, clients, server status, delivery network, availability
            case "SERVERSTATUS":
                return new Intent(this, ActivityServerStatus.class);
            case "HOWWEAREPERFORMING":
                return new Intent(this, ActivityHowWeArePerforming.class);
            case "MYPROFILE":
                return new Intent(this, ActivityMyProfile.class);
            case "MEETYOURTEAM":
                // A company setting chooses the tabbed team screen over the plain one.
                return new Intent(this, SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USETEAMMEMBERTEAMS.toString())
                        ? com.capgemini.edge.capgeminiengagement.activities.content.ActivityMeetYourTeamTabs.class : ActivityMeetYourTeam.class);
            case "CLIENTS":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityClients.class);
            case "ALLIANCES":
                // Alliances reuse the clients screen, told apart by the PARTNERSHIP_TYPE extra.
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityClients.class)
                        .putExtra("PARTNERSHIP_TYPE", SettingCompanyCustom.CompanySettings.ALLIANCE.toString());
            // Three codes share one screen, each passing its own section setting.
            case "PROJECTANDINITIATIVES":
            case "PROJECTS":
            case "HIRINGREQUESTS":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityProjectAndInitiatives.class)
                        .putExtra("SECTION_SETTING", setting);
            case "GDN":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityGDNMap.class);
            case "AVAILABILITYWORKFLOW":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityAvailabilityWorkflow.class)
                        .putExtra("ID_SETTING_COMPANY", setting != null ? setting.getIdSettingCompany() : null).putExtra("PARAMETER_TITLE", title);
            // end of team
            // region agenda, visit and contact
            case "CONTACTUS":
            // Both contact codes open the plain contact screen.
            case "CONTACTUSQUICKCONTACTS":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs.class);
            case "FEEDBACK":
            // The feedback codes open the same contact screen, switched by extras to a custom
            // contact with support categories under the menu title.
            case "HELPFEEDBACK":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs.class)
                        .putExtra("CUSTOMCONTACT", true).putExtra("SUPPORTCATEGORIES", true).putExtra("CUSTOMMAINTITLE", title);
            case "AGENDA":
                // A company setting chooses the tile list or the plain agenda.
                return new Intent(this, SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWAGENDAASTILES.toString())
                        ? com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaList.class
                        : com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgenda.class);
            case "VISIT":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityVisit.class)
                        .putExtra("TITLE", title).putExtra("CONTACTS_ID_SETTING", setting != null ? setting.getIdSettingCompany() : null);
            case "DELIVERYCENTER":
                // The visit screen again, with HIDE_AGENDA set.
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityVisit.class)
                        .putExtra("TITLE", title).putExtra("HIDE_AGENDA", true)
                        .putExtra("CONTACTS_ID_SETTING", setting != null ? setting.getIdSettingCompany() : null);
            // endregion
            // news, bookmarks
            case "NEWSFORYOU":
                // A company setting chooses the news tabs over the plain news screen.
                return SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USENEWSCATEGORIES.toString())
                        ? new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsTabs.class) : new Intent(this, ActivityNews.class);
            case "BOOKMARK":
            // Two codes, one bookmarks screen.
            case "FAVOURITES":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityBookmarks.class);
            // idea boards
            case "IDEABOARD":
                // Null without a setting; with the hide settings true the screen gets null in
                // place of the title or description.
                return setting == null ? null : com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaBoardHomePage.createIntent(this, setting.getIdSettingCompany(),
                        SettingCompanyCustom.isTrue("HIDETITLEIDEABOARDHOME") ? null : title,
                        SettingCompanyCustom.isTrue("HIDEDESCRIPTIONIDEABOARDHOME") ? null : setting.getValueDescription(), null);
            case "PORTFOLIOIDEABOARD":
                return com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoard.createIntent(this);
            // end of idea boards
            // region menu utilities, static and about pages
            case "WIFICREDENTIALS":
                // An absent Wi-Fi setting yields empty, centred content rather than no screen.
                SettingCompany wifi = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.WIFICREDENTIALSDESCRIPTION.toString());
                return new Intent(this, ActivitySimpleText.class).putExtra("PARAMETER_TITLE", title)
                        .putExtra("PARAMETER_CONTENT", wifi != null ? wifi.getValue() : "").putExtra("PARAMETER_CENTERED", true);
            case "ABOUT":
                return staticContent(StaticContentType.ABOUTANDROID);
            case "PRIVACYPOLICY":
                // Precedence: the Odigo flavour, then the portfolio home screen, then the default
                // policy.
                return staticContent(UiUtils.isOdigoFlavor() ? StaticContentType.PRIVACYPOLICYODIGO
                        : UiUtils.isPortfolioHomeScreen() ? StaticContentType.PRIVACYPOLICYGPORT : StaticContentType.PRIVACYPOLICY);
            case "GDPR":
                return staticContent(StaticContentType.GDPR);
            case "ABOUTPLATFORMENGAGE":
            case "ABOUTPLATFORMGPORT":
            case "ABOUTPLATFORMODIGO":
                // The code itself is the global setting key; with no such setting there is no
                // screen.
                SettingGlobal about = SettingGlobalCustom.getSettingGlobalByCode(code);
                return about == null ? null : ActivityAboutApp.createIntent(this, title, about.getValue());
            // endregion
            // region portfolio: organisations and their hub, partners, market units
            case "PORTFOLIOORGANISATION":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationList.class);
            case "GPORT":
                // The organisation chosen as the one to open on start, else the organisations.
                String organisationId = AppPreferences.getString(AppPreferences.PORTFOLIO_ORGANISATION_ID);
                // An empty stored id means no organisation was chosen.
                return organisationId.isEmpty()
                        ? new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationList.class)
                        : new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationDetail.class)
                                .putExtra("PARAMETER_ORGANISATION_ID", organisationId);
            case "PORTFOLIOPARTNERS":
                return com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartners.Companion.createIntent(this, title);
            case "PORTFOLIOMARKETUNITS":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioMarketUnits.class);
            // portfolio: search across offers, priorities, partners, people and collateral
            case "PORTFOLIOSEARCH":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortSearch.class);
            case "PORTFOLIOWHATSNEW":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioWhatsNew.class);
            // endregion
            // region portfolio: world reports, collaterals, search, settings-driven lists
            case "GPORTWORLDREPORT":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortWorldReport.class);
            case "PORTFOLIOREPORTS":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityWorldReport.class);
            case "PORTFOLIOGTM":
                return com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGTMCollaterals.Companion.createIntent(this, title);
            case "PORTFOLIOHIGHLIGHT":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioHighlights.class);
            case "PORTFOLIOGROUPPRIORITIES":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioGroupPriorities.class);
            case "PORTFOLIOGROUPPED":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioGrouppedOffers.class)
                        .putExtra("IDSETTINGCOMPANY", setting != null ? setting.getIdSettingCompany() : null);
            case "PORTFOLIO":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortMenu.class)
                        .putExtra("title", title).putExtra("idSection", setting != null ? setting.getIdSettingCompany() : null);
            case "SEARCH":
                return new Intent(this, com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioSearch.class)
                        .putExtra("TITLE", title);
            // endregion
            default:
                // Unknown codes yield null, which openSection logs.
                return null;
        }
    }

    private Intent staticContent(StaticContentType type) {
        // The type travels as its enum name in PARAMETER_TYPE.
        return new Intent(this, ActivityStaticContent.class).putExtra("PARAMETER_TYPE", type.name());
    }

    /**
     * Clears the session and the stored data and returns to the welcome screen.
     */
    public void logout() {
        // The session is cleared before the welcome screen starts, and the flags drop every screen
        // of the session from the back stack.
        UserInfo.getInstance().logout();
        Intent intent = new Intent(this, ActivityWelcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // endregion

    // region **************************************** ANALYTICS ****************************************

    public void logAnalyticsEvent(String key, String value) {
        // Both overloads only store the event through ActivityBase's session methods; openSection
        // uses the three-value form with the code and origin.
        storeSessionValue(key, value);
    }

    public void logAnalyticsEvent(String key, String id, String name) {
        storeSessionTriple(key, id, name);
    }

    // endregion

    // region **************************************** SEARCH ****************************************

    /**
     * Shows the search field in the toolbar; its text goes to onQueryTextChange/onQueryTextSubmit.
     */
    public void setUpSearchView() {
        // The flag is read in onCreateOptionsMenu, so the menu is rebuilt to show the field.
        showSearchBar = true;
        invalidateOptionsMenu();
    }

    /**
     * Read each time the menu is built; subclasses override it for their own hint.
     */
    public CharSequence getSearchHint() {
        return getString(R.string.app_search);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // False leaves the SearchView's default handling; screens that filter while typing
        // override this.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // searchView is null until the menu is built with search shown.
        if (searchView != null) {
            searchView.clearFocus();
        }
        // False keeps the SearchView's default submit handling.
        return false;
    }

    // endregion

    // region **************************************** SUBSCRIPTION ****************************************

    /**
     * The follow toggle of a portfolio item: its label, item and state; no type while the
     * screen shows none.
     */
    private String subscriptionLabel;
    /**
     * A null type means no toggle; onCreateOptionsMenu hides the item then.
     */
    private OfferRequest.Type subscriptionType;
    private String subscriptionId;
    private boolean subscribed;

    /**
     * Shows the toolbar toggle that follows a portfolio item (notifications about its updates),
     * labelled label and in the given state, when the company shows subscriptions
     * (SHOWGPORTSUBSCRIPTIONS). A tap follows or stops following the item on the server.
     */
    public void updateSubscription(String label, OfferRequest.Type type, String id, boolean isSubscribed) {
        // With subscriptions off for the company the call is ignored and any earlier state stays.
        if (!SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWGPORTSUBSCRIPTIONS.toString())) {
            return;
        }
        subscriptionLabel = label;
        subscriptionType = type;
        subscriptionId = id;
        subscribed = isSubscribed;
        // Rebuilds the toolbar so the item takes the new label and state.
        invalidateOptionsMenu();
    }

    /**
     * The toggle then shows the state the server keeps; on an error it stays as it was.
     */
    private void toggleSubscription() {
        // A loading indicator covers the request until either callback dismisses it.
        showLoading();
        // Asks for the opposite of the shown state, then takes the server's reply as the new state
        // instead of assuming success; results arrive on the main thread because they change the
        // menu.
        new OfferRequest().subscribe(subscriptionType, subscriptionId, !subscribed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    dismissLoading();
                    subscribed = state;
                    invalidateOptionsMenu();
                }, error -> {
                    dismissLoading();
                    handleError(error);
                });
    }

    // endregion

    // region **************************************** OVERRIDES ****************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs on every invalidateOptionsMenu, so each visibility is recomputed from the current
        // fields.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        // The menu button needs both the flag and a bound drawer.
        menu.findItem(R.id.btn_toolbar_togglemenu).setVisible(isShowMenu && drawer != null);
        menu.findItem(R.id.btn_toolbar_quickcontacts).setVisible(showQuickContacts);
        MenuItem searchItem = menu.findItem(R.id.btn_toolbar_search);
        searchItem.setVisible(showSearchBar);
        if (showSearchBar) {
            // A new SearchView comes with each rebuild, so the hint and listener are set again
            // every time; searchContainer refers to the same view.
            searchView = (SearchView) searchItem.getActionView();
            searchContainer = searchView;
            searchView.setQueryHint(getSearchHint());
            searchView.setOnQueryTextListener(this);
        }
        MenuItem subscriptionItem = menu.findItem(R.id.btn_toolbar_subscription);
        subscriptionItem.setVisible(subscriptionType != null);
        if (subscriptionType != null) {
            subscriptionItem.setTitle(subscriptionLabel);
            subscriptionItem.setChecked(subscribed);
            // Icon and checked state both follow subscribed.
            subscriptionItem.setIcon(subscribed ? R.drawable.ic_subscription_on : R.drawable.ic_subscription_off);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home acts as back only after setupBackButton; otherwise it falls through to super.
        if (id == android.R.id.home && backButton) {
            onBackPressed();
            return true;
        } else if (id == R.id.btn_toolbar_subscription) {
            toggleSubscription();
            return true;
        } else if (id == R.id.btn_toolbar_togglemenu) {
            toggleMenu();
            return true;
        } else if (id == R.id.btn_toolbar_quickcontacts) {
            // Quick contacts route through openSection like a menu choice, with the company's
            // quick contacts section as the setting.
            openSection(SettingCompanyCustom.Sections.SECTION_CONTACTUSQUICKCONTACTS.toString(), SectionOrigin.MENU, item.getTitle().toString(),
                    SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_CONTACTUSQUICKCONTACTS));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Screens with the side menu follow the user's notifications: a push received or a
     * notification read ("UpdateNotifcationString") refreshes what they show of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, pairing the receiver with the activity's
        // lifetime; the action must match the sender's string exactly.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationsReceiver, new IntentFilter("UpdateNotifcationString"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationsReceiver);
        super.onDestroy();
    }

    /**
     * Created with the instance, before onCreate registers it.
     */
    private final BroadcastReceiver notificationsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards to an overridable hook so subclasses can refresh their own views.
            onNotificationsUpdated();
        }
    };

    /** Brings the side menu's notification count up to date; screens that show more refresh it too. */
    protected void onNotificationsUpdated() {
        // No-op on screens without a drawer.
        if (menuViewModel != null) {
            menuViewModel.requestReload();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only the next back leaves the screen.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    // endregion
}
