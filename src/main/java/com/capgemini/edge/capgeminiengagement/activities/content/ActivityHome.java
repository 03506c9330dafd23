/*
 * Builds the home screen in one of two layouts, chosen in onCreate by a company setting. The
 * portfolio layout has a tile fragment, optional featured cards and a rate prompt. The cards
 * layout has a highlight-news fragment, a card host fragment and an optional logo. After the
 * layout is set, onCreate offers the anniversary and birthday popups and the two tutorial dialogs,
 * each gated by company settings, user opt-outs or stored preferences. On each resume it refreshes
 * the notification badge on the toolbar navigation icon, checks Google Play services and fetches
 * the Firebase messaging token, and tapping that icon opens the notification list when there is at
 * least one notification.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.OfflineContent;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.UserNotLoginRepository;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.capgemini.edge.capgeminiengagement.views.content.CustomNetworkImageView;
import com.capgemini.edge.capgeminiengagement.views.dialog.DialogType;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.Locale;

import unnamed.Logger;
import androidx.core.content.ContextCompat;
import unnamed.CompanyBrand;
import unnamed.CountBadgeDrawable;
import unnamed.CurrentUserSettings;
import unnamed.DateFormatter;
import unnamed.FcmTokenHelper;
import unnamed.FeaturedFragment;
import unnamed.HighlightNewsFragment;
import unnamed.HomeTilesFragment;
import unnamed.HomeTilesHost;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.GoogleApiAvailability;
import com.vorlonsoft.android.rate.AppRate;
import unnamed.SectionOrigin;
import unnamed.SettingCheckHelper;
import unnamed.UiUtils;
import unnamed.SettingPopupDialog;
import unnamed.TutorialDialogFragment;
import unnamed.AppPreferences;

/***
 * This class is the home activity where all the different home cards
 * are loaded.
 */

public class ActivityHome extends ActivityBaseMenu implements HomeTilesHost.HomeTilesListener {

    /**
     * Assigned only in initHomeCards, so it stays null in the portfolio layout; updateCardsLayout
     * is reached only through the listener registered there.
     */
    private  LinearLayout cardsLayout;
    /**
     * Last height seen for the cards container; starting at 0 means a container that lays out with
     * height 0 never triggers a fragment replace.
     */
    private int cardsHeight = 0;
    /**
     * Set when either tutorial dialog is shown from onCreate and read by showBadgeCount.
     */
    private boolean tutorialShown = false;

    /**
     * Fragment tags under which the birthday and anniversary dialogs are shown.
     */
    private String birthdayDialogTag = "BIRTHDAY_DIALOG_TAG";
    private String anniversaryDialogTag = "ANNIVERSARY_DIALOG_TAG";

    /**
     * Holds the latest subscription assigned by deleteUserNotLogin or handleTokenResult; onDestroy
     * disposes whichever one it holds at that time.
     */
    private Disposable disposable;

    /**
     * Displays the title of the home screen and clears the window background.
     */
    private void applyHomeTitle () {
        // Passing null removes the window's own background drawable, so only the layout's
        // backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        SettingCompany settingWithTitleHome = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HOMETITLE.toString());
        if ( settingWithTitleHome != null ) {
            setToolbarTitle(settingWithTitleHome.getValue());
        }else{
            setToolbarTitle("");
        }
    }

    /**
     * The default home screen of the app where several cards are visible.
     */
    private void initHomeCards () {
        applyHomeTitle();
        setupToolbar();
        initContactIcon();
        // The toolbar takes the user's primary colour, and the navigation slot gets a transparent
        // button so it exists but shows nothing until showBadgeCount puts a count badge there.
        toolbar.setBackground(UserInfo.getInstance().getPrimaryColor());
        toolbar.setNavigationIcon(R.drawable.btn_transparent);

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Uses commit(), unlike the commitAllowingStateLoss calls elsewhere, so it must run while
        // the activity state is not yet saved, as it does from onCreate.
        supportFragmentManager.beginTransaction().replace(R.id.ll_home_highglightNews, new HighlightNewsFragment()).commit();

        cardsLayout = (LinearLayout) findViewById(R.id.ll_home_cards);
        // The global layout listener is never removed and fires on every layout pass of the view
        // tree; updateCardsLayout filters these passes by height.
        cardsLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateCardsLayout(supportFragmentManager));

        SettingCompany includeLogoInHome = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.INCLUDELOGOINHOME.toString());
        // Lower-casing with Locale.ROOT keeps the comparison independent of the device language,
        // so "TRUE" and "True" both enable the logo.
        if (includeLogoInHome != null && includeLogoInHome.getValue().toLowerCase(Locale.ROOT).equals("true")) {
            RelativeLayout logoWrapper = (RelativeLayout) findViewById(R.id.home_logo_wrapper);
            logoWrapper.setVisibility(View.VISIBLE);

            CustomNetworkImageView organisationLogoView = (CustomNetworkImageView) findViewById(R.id.company_logo);
            // The logo comes from offline storage; when no stored bitmap is found, the view keeps
            // whatever it already shows.
            Bitmap bitmap = OfflineContent.getInstance().loadOfflineImage(OfflineContent.getOfflineLogoFileName());
            if (bitmap != null) {
                organisationLogoView.setLocalImageBitmap(bitmap);
            }

            // Separately from the company logo, this sets the organisation brand icon in the same
            // wrapper.
            showOrganisationLogo();
        }
    }

    /**
     * A home screen consisting of tiles and featured cards.
     */
    private void initPortfolioHome(SettingCompany portfolioHomeSetting) {
        applyHomeTitle();

        final FragmentManager supportFragmentManager = getSupportFragmentManager();

        // adds the main cards on the home screen. (Reuse)
        if ((HomeTilesFragment) supportFragmentManager.findFragmentByTag(HomeTilesFragment.TAG) == null) {
            HomeTilesFragment fragment = HomeTilesFragment.newInstance();
            // Looking the fragment up by tag first means a recreated activity keeps the tile
            // fragment the FragmentManager restored, instead of stacking a new one.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_home_tiles, fragment, HomeTilesFragment.TAG).commitAllowingStateLoss();
        }

        // adds featured news/information card(s)
        java.util.List<SettingCompany> featuredSettings = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.PORTFOLIOFEATURED.toString());
        // With no featured settings, the featured container stays empty and no fragment is
        // created.
        // The fragment's factory is FeaturedFragment.create (it was called as newInstance here).
        if (!featuredSettings.isEmpty()) {
            if ((FeaturedFragment) getSupportFragmentManager().findFragmentByTag("FragmentFeaturedCards") == null) {
                FeaturedFragment fragFeatured = FeaturedFragment.create(featuredSettings);
                getSupportFragmentManager().beginTransaction().replace(R.id.container_featured, fragFeatured, "FragmentFeaturedCards").commitAllowingStateLoss();
            }
        }

        // sets fonts of tile labels
        TextView portfolioTileLabel = (TextView) findViewById(R.id.home_portfolio_tile);
        TextView portfolioTileSubtitle = (TextView) findViewById(R.id.home_portfolio_subtitle);
        UiUtils buttonStyler = new UiUtils(this);
        buttonStyler.applyBoldFont(portfolioTileLabel);
        buttonStyler.applyRegularFont(portfolioTileSubtitle);
        // The label and subtitle come from the second and third values of the same setting that
        // switched this layout on, so the setting is non-null here.
        portfolioTileLabel.setText(portfolioHomeSetting.getValue2());
        portfolioTileSubtitle.setText(portfolioHomeSetting.getValue3());

    }

    /**
     * updates the layout of the home cards screen
     * @param supportFragmentManager
     */
    private void updateCardsLayout(FragmentManager supportFragmentManager) {
        //prevent unwanted layout updates
        int newCardsHeight = cardsLayout.getHeight();
        // Example: the first pass reports height 800 against the stored 0, so the host fragment is
        // placed once; later passes that still report 800 do nothing, and a change to 900 replaces
        // it again.
        if(newCardsHeight != cardsHeight){
            cardsHeight = newCardsHeight;
            supportFragmentManager.beginTransaction().replace(R.id.ll_home_cards, new HomeTilesHost()).commitAllowingStateLoss();
        }
    }

    /**
     * Hands the fcm token to the token helper and updates the user settings
     * @param task
     */
    private void handleTokenResult(Task task) {
        String token;
        // A failed task or a null token only logs and returns, so neither the token registration
        // nor the settings update runs.
        if (!task.isSuccessful() || task.getResult() == null) {
            Logger.info("Error setting the token");
            return;
        }
        token = (String) task.getResult();
        // The token is registered before the user settings update is started.
        FcmTokenHelper.TokenRegistrar.registerToken(token);
        disposable = UserInfo.getInstance().updateSettings();
    }


    private static void logAuthenticationPassed(Boolean result, Throwable error) {
        Logger.info("User passed authentication");
    }


    private void deleteUserNotLogin() {
        UserNotLoginRepository userNotLoginRepository = new UserNotLoginRepository();
        String userNotLoginId = AppPreferences.getString(AppPreferences.KEY_USER_NOT_LOGIN_KEY);
        // The delete request is sent only when a non-empty id is stored; nothing here clears the
        // stored id.
        if (userNotLoginId != null && !userNotLoginId.isEmpty()) {
            disposable = userNotLoginRepository.deleteUserNotLoginRequest(userNotLoginId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(ActivityHome::logAuthenticationPassed);
        }
    }

    /**
     * Decides which organisation logo icon to show, based on the organisation of the company
     */
    private void showOrganisationLogo(){
        String organisation = UserInfo.getInstance().getCompany().getOrganisation();
        if (organisation != null) {
            ImageView logoView = (ImageView) findViewById(R.id.iv_app_logo);
            // The organisation is matched against the brand labels; any other value leaves the
            // layout's own drawable in iv_app_logo.
            if (organisation.equals(CompanyBrand.Sogeti.getLabel())) {
                logoView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_sogeti_full));
            } else if (organisation.equals(CompanyBrand.Odigo.getLabel())) {
                logoView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_odigo_full));
            }
        }
    }

    /**
     * Shows a work anniversary popup when the company setting exists and today is within a week after the join date.
     */
    private void showAnniversaryPopup(){
        SettingCompany anniversarySetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWANNIVERSARYPOPUP.toString());

        // The popup is gated on the setting existing; its value is not read here, only its
        // description and second value for the dialog text.
        if (anniversarySetting == null) {
            return;
        }

        // check user opted out
        if (CurrentUserSettings.findUserSetting(SettingGlobalCustom.Value.WORKANNIVERSARY.toString(), DataKey.OPTOUTDATA) != null) {
            return;
        }

        // check whether the popup may be shown to this user
        if (!SettingCheckHelper.isAllowed(anniversarySetting.getIdSettingCompany(), UserInfo.getInstance().getSettingsUser())) {
            return;
        }

        TeamMember teamMember = UserInfo.getInstance().getTeamMember();
        if (teamMember != null && teamMember.getJoinDate() != null) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTime(teamMember.getJoinDate());
            // The window runs from the join date to seven days later, so a popup can appear on any
            // of those days each year, not just on the exact day.
            cal.add(Calendar.DATE, 7);

            // Dates are reduced to "MM/dd" before comparing, which drops the year: for a join day
            // D, today passes when its month and day fall between D and D plus seven days, in
            // whichever year it joined.
            boolean anniversaryDate = DateFormatter.isBetween(DateFormatter.format("MM/dd", DateFormatter.today()), DateFormatter.format("MM/dd", teamMember.getJoinDate()), DateFormatter.format("MM/dd", cal.getTime()));

            if (anniversaryDate) {
                SettingPopupDialog.newInstance(anniversarySetting.getIdSettingCompany(), R.drawable.popup_image_anniversary, anniversarySetting.getValueDescription(), anniversarySetting.getValue2()).show(getSupportFragmentManager(), anniversaryDialogTag);
            }
        }
    }

    /**
     * Some companies have a setting to show a reminder at their team members birthday.
     */
    private void showBirthdayPopup(){
        SettingCompany birthDaySetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWBIRTHDAYPOPUP.toString());

        // Unlike the home-layout settings, this value is compared case-sensitively, so only the
        // exact text "true" enables the popup.
        if (birthDaySetting == null || !birthDaySetting.getValue().equals("true")) {
            return;
        }

        // check user opted out
        if (CurrentUserSettings.findUserSetting(SettingGlobalCustom.Value.BIRTHDAY.toString(), DataKey.OPTOUTDATA) != null) {
            return;
        }

        // check whether the popup may be shown to this user
        if (!SettingCheckHelper.isAllowed(birthDaySetting.getIdSettingCompany(), UserInfo.getInstance().getSettingsUser())) {
            return;
        }

        TeamMember teamMember = UserInfo.getInstance().getTeamMember();
        if (teamMember != null && teamMember.getBirthday() != null) {
            if (DateFormatter.isAnniversaryToday(teamMember.getBirthday())) {
                // The message is the setting's description, a space, the member's name and "!".
                SettingPopupDialog.newInstance(birthDaySetting.getIdSettingCompany(), R.drawable.popup_image_birthday, birthDaySetting.getValueDescription() + " " + teamMember.getName() + "!", birthDaySetting.getValue2()).show(getSupportFragmentManager(), birthdayDialogTag);
            }
        }
    }

    private void showRateDialog(){
        // The first argument of both waits is one day in milliseconds (24*60*60*1000 =
        // 86,400,000), so the prompt waits 10 days and at least 3 launches, and choosing later
        // waits another 5 days; monitor() records this launch before the condition check.
        AppRate.with(this)
                .setTimeToWait(24 * 60 * 60 * 1000, ( short ) 10)
                .setLaunchTimes(( byte ) 3)
                .setRemindTimeToWait(24 * 60 * 60 * 1000, ( short ) 5)
                .setShowLaterButton(true)
                .setTitle(R.string.rate_dialog_title_custom)
                .setTextLater(R.string.rate_dialog_later_custom)
                .setMessage(R.string.rate_dialog_message_custom)
                .setTextNever(R.string.rate_dialog_no_custom)
                .setTextRateNow(R.string.rate_dialog_ok_custom)
                .setDebug(false)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Shows a helpful tutorial dialog containing instructions of how the app works
     */
    private void showGPortTutorial(){
        // The GPort tutorial is offered only on the portfolio home screen and only while its
        // stored flag is false.
        if(!UiUtils.isPortfolioHomeScreen()){
            return;
        }
        if(!AppPreferences.getBoolean(AppPreferences.TUTORIAL_GPORT_SHOWN)){
            tutorialShown = true;
            TutorialDialogFragment.Companion.newInstance(DialogType.GPORT).show(getSupportFragmentManager(), "TUTORIAL_DIALOG");
        }
    }

    /**
     * Shows a helpful tutorial dialog containing instructions of how the app works
     */
    private void showEngageTutorial(){
        // The engage tutorial is skipped once its stored flag is set, or when the company hides
        // tutorials; both tutorials use the same dialog tag.
        if(AppPreferences.getBoolean(AppPreferences.TUTORIAL_ENGAGE_SHOWN)){
            return;
        }
        if(!SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDETUTORIAL.toString())){
            tutorialShown = true;
            TutorialDialogFragment.Companion.newInstance(DialogType.ENGAGE).show(getSupportFragmentManager(), "TUTORIAL_DIALOG");
        }
    }


    /**
     * If a card is clicked this method redirects to the corresponding activity for the selected card
     * @param settingCompany
     */
    @Override
    public void onCompanySelected(SettingCompany settingCompany) {
        //The code of the SettingCompany is passed as section parameter and
        //its value description as title parameter.
        openSection (  settingCompany.getCode(), SectionOrigin.CARDSHOME,  settingCompany.getValueDescription(), settingCompany  );
    }

    /**
     * Only a positive count changes the icon, so a count of 0 leaves the previous icon in place;
     * for example, 3 notifications put a badge drawable showing 3 on the navigation icon.
     */
    public void showBadgeCount(int amount) {
        if (!tutorialShown || amount > 0) {
            if(amount > 0) {
                CountBadgeDrawable drawable = new CountBadgeDrawable(amount, this);
                toolbar.setNavigationIcon(drawable);
            }
        }
    }

    /**
     * Loads either the portfolio home screen or the home cards, then shows popups and tutorials.
     *
     * @param savedInstanceState If non-null, this activity is being re-constructed from a
     *                           previous saved state as given here.
     */
    @Override
    protected void onCreate (  Bundle savedInstanceState  ) {
        super.onCreate( savedInstanceState );
        Logger.debug("onCreate ActivityHome");

        // quick contacts settings check

        SettingCompany includeQuickAccessContacts = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USEQUICKCONTACTS.toString());
        // Both quick-contact flags, which come from the base activity, are set before the layout
        // and toolbar are built.
        if (includeQuickAccessContacts != null  && includeQuickAccessContacts.getValue().toLowerCase(Locale.ROOT).equals("true")) {
            useQuickContacts = true;
            showQuickContacts = true;
        }

        SettingCompany portfolioHomeSetting =  SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USEPORTFOLIOHOMESCREEN.toString());

        //delete the usernotlogin record
        deleteUserNotLogin();

        // The same case-insensitive "true" check as the logo setting picks the layout; a missing
        // setting falls through to the cards layout.
        if ( portfolioHomeSetting != null && portfolioHomeSetting.getValue().toLowerCase(Locale.ROOT).equals("true") ) {
            Logger.debug("HomePortfolioTiles loaded");
            setContentView( R.layout.activity_home_portfolio );
            super.setupToolbar();
            initPortfolioHome( portfolioHomeSetting );

            // show rating dialog, if necessary
            showRateDialog();

        } else {
            Logger.debug("HomeCards loaded");
            setContentView( R.layout.activity_home );
            super.setupToolbar();
            initHomeCards();
        }
        // Popups and tutorials run after the layout is set, on both paths, so more than one dialog
        // can open at once.
        showAnniversaryPopup();
        showBirthdayPopup();
        showGPortTutorial();
        showEngageTutorial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the subscription held in the field when the activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case android.R.id.home:
                // The navigation icon opens the notification list only when there is at least one
                // notification; returning false otherwise leaves the tap unhandled.
                if (UserInfo.getInstance().getUserNotificationsForCurrentCompany().size() > 0) {
                    Intent intent = new Intent(this, ActivityNotifications.class);
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            case R.id.btn_toolbar_togglemenu:
                // The toggle-menu button is handled here, and every other item goes to the base
                // activity.
                toggleMenu();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    /** The badge counts a push received while home is shown. */
    @Override
    protected void onNotificationsUpdated() {
        super.onNotificationsUpdated();
        showBadgeCount(UserInfo.getInstance().getUserNotificationsForCurrentCompany().size());
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume ActivityHome");
        super.onResume();
        // The badge is refreshed on each resume, because the notification count may have changed
        // while another screen was shown.
        showBadgeCount(UserInfo.getInstance().getUserNotificationsForCurrentCompany().size());

        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // A status other than 0, the success code, shows Google's resolution dialog with request
        // code 1.
        if ( status != 0 ) {
            GoogleApiAvailability.getInstance().showErrorDialogFragment( this, status, 1 );
        }

        // A token is fetched on every resume; handleTokenResult then registers it and starts the
        // settings update.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(t -> handleTokenResult(t));

    }
}
