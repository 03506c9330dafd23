/*
 * Drives the launch screen: it loads the signed-in user's data, picks the next screen from the
 * result, shows the company splash and logo images, and finally opens home or a deep-linked
 * target. Control runs from onCreate through initSession to onUserInfoLoaded and then into
 * routeOnLoaded, which loads either remote or cached images. Once both image flags are set,
 * proceedWhenReady schedules the fade; its end registers the device and, 1500 ms later, handles
 * any deep link or notification. The overridden startActivity and postDelayedSince share
 * startTime, so neither a screen change nor the fade happens earlier than 2250 ms after the
 * activity was constructed. Pending Rx requests are collected in one CompositeDisposable that is
 * cleared in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.navigation;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityAgreement;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityLogin;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityOAuthLogin;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityRequestProcessed;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivitySelectCompany;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWelcome;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityNoConnection;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgenda;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGroupPriorityDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityArchived;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotifications;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.AuthError;
import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.NoConnectivityError;
import com.capgemini.edge.capgeminiengagement.api.Notification;
import com.capgemini.edge.capgeminiengagement.api.OfflineContent;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobal;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;
import com.capgemini.edge.capgeminiengagement.api.Success;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UpdateNeeded;
import com.capgemini.edge.capgeminiengagement.api.UserDevice;
import com.capgemini.edge.capgeminiengagement.api.UserDeviceRepository;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.api.UserNotification;
import com.capgemini.edge.capgeminiengagement.api.repository.EmailVerifyRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.NewsRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.UserNotificationRepository;
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriority;
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityMeta;
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AgreementRules;
import unnamed.AnalyticsConstants;
import androidx.core.view.ViewPropertyAnimatorListener;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import unnamed.CompanyBrand;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.GroupPrioritiesRepository;
import unnamed.HtmlUtils;
import unnamed.SearchResultType;
import unnamed.UiUtils;
import unnamed.Logger;
import unnamed.NotificationRouter;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import unnamed.ThemeHelper;
import androidx.core.view.ViewCompat;

public class ActivitySplashView extends ActivityBase {
    private RelativeLayout splashContainer;
    private ImageView companySplashImage;
    private ImageView companyLogo;
    private ImageView appLogo;
    private LinearLayout toolbarContainer;
    /**
     * Set by the splash and logo load callbacks, or both at once by the offline path;
     * proceedWhenReady acts only when both are true.
     */
    private boolean splashLoaded = false;
    private boolean logoLoaded = false;
    /**
     * Set when the fade begins, so later calls to proceedWhenReady do not schedule a second fade.
     */
    private boolean animationStarted = false;
    /**
     * Makes loadRemoteSplash one-shot: repeat calls return before starting any Glide request.
     */
    private boolean imagesRequested = false;

    /**
     * Captured when the instance is constructed; postDelayedSince measures every minimum delay
     * from this point, not from the time of its own call.
     */
    private long startTime = System.nanoTime();
    /**
     * Holds the user info, email check, news, device and notification subscriptions so onDestroy
     * can dispose them together.
     */
    private CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs; this activity starts the user info request itself in
        // initSession.
        loadUserInfoOnCreate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_view);
        ThemeHelper.applyTheme(this);

        bindViews();
        // When the rooted-device check returns true, no session is started and the activity stays
        // on its layout.
        if (checkRootedDevice())
            return;
        initSession();
    }

    private void bindViews() {
        toolbarContainer = (LinearLayout) findViewById(R.id.ll_toolbar_container);

        splashContainer = (RelativeLayout) findViewById(R.id.fl_company_splash_container);
        companySplashImage = (ImageView) findViewById(R.id.iv_company_splash);
        companyLogo = (ImageView) findViewById(R.id.company_logo);
        appLogo = (ImageView) findViewById(R.id.app_logo);
    }

    private void initSession() {
        // Runs before the user info request is made, so a company id carried by a tapped
        // notification has already been written to preferences.
        storeNotificationCompany();

        // Sets the first-launch flag only once; later launches leave the existing value untouched.
        if (!AppPreferences.contains(AppPreferences.APP_LAUNCHED)) {
            AppPreferences.putBoolean(AppPreferences.APP_LAUNCHED, true);
        }

        // A previous login counts only when the flag is set and a non-empty token is stored; for
        // example LOGGED_IN true with an empty token gives false.
        boolean isLoggedInPreviously = AppPreferences.getBoolean(AppPreferences.LOGGED_IN) && AppPreferences.getString(AppPreferences.USER_TOKEN).length() > 0;
        boolean lockAppForOrganization = AppPreferences.getBoolean(AppPreferences.LOCK_APP_FOR_ORGANIZATION);

        // With the organisation lock on, the user info load is skipped entirely and the company
        // picker opens.
        if (lockAppForOrganization) {
            startActivity(new Intent(ActivitySplashView.this, ActivitySelectCompany.class));
        } else {
            if (isLoggedInPreviously) {
                // The stored token is applied to the shared connection before the user info load
                // is subscribed to.
                APIConnection.getInstance().setToken(AppPreferences.getString(AppPreferences.USER_TOKEN));
            }
            // Network work runs on the io scheduler and the result is delivered on the main
            // thread; the two-argument callback receives either a result or an error.
            requests.add(UserInfo.getInstance().loadUserInfoData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUserInfoLoaded));
        }
    }

    /**
     * Chooses a screen when user info could not be used, checking in order: no stored email,
     * archived company, unverified email, and otherwise a server-side email check.
     */
    private void routeUnauthenticated() {
        String userEmail = AppPreferences.getString(AppPreferences.USER_EMAIL);
        boolean isEmailVerified = AppPreferences.getBoolean(AppPreferences.EMAIL_VERIFIED);

        // Here a previous login means only that an email is stored; an empty string sends the user
        // to the welcome screen.
        boolean isLoggedInPreviously = userEmail.length() > 0;
        boolean isCompanyArchived = false;
        // The company may be absent; a null company counts as not archived.
        Company company = UserInfo.getInstance().getCompany();
        if(company!=null)
            isCompanyArchived = company.isArchived();

        if(!isLoggedInPreviously){
            // User not logged in
            startActivity(new Intent(ActivitySplashView.this, ActivityWelcome.class));
        }
        else if(isCompanyArchived){
            // Company is archived - display info
            startActivity(new Intent(ActivitySplashView.this, ActivityArchived.class));
        }
        else if(!isEmailVerified){
            // The OAuth login opens only when the product line's string form equals "engage";
            // otherwise the password login screen opens.
            if ("engage".equals(CGApplication.ProductLine.PORTFOLIO.toString())) {
                startActivity(new Intent(ActivitySplashView.this, ActivityOAuthLogin.class));
            } else {
                startActivity(new Intent(ActivitySplashView.this, ActivityLogin.class));
            }

        }
        else {
            // Proceed with verification
            requests.add(new EmailVerifyRepository().validateEmail(userEmail)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onEmailVerified));
        }
    }

    /**
     * Success needs both no error and a true result; when an error arrives the first check
     * short-circuits, so the Boolean is never unboxed.
     */
    private void onEmailVerified(Boolean isSuccess, Throwable error) {
        if (error == null && isSuccess) {
            AppPreferences.remove(AppPreferences.EMAIL_VERIFIED);
            startActivity(new Intent(ActivitySplashView.this, ActivityWelcome.class));
        } else {
            startActivity(new Intent(ActivitySplashView.this, ActivityRequestProcessed.class));
        }
    }

    /**
     * Branches on the result subtype; when the load fails with an error the result is null,
     * matches no instanceof test and falls through to the general error branch.
     */
    private void onUserInfoLoaded(UserInfoResult result, Throwable error) {
        if (result instanceof Success) {
            ((CGApplication) getApplication()).storeValue(UserInfo.getInstance().getUser().getEmail());
            FirebaseCrashlytics.getInstance().setUserId(UserInfo.getInstance().getUser().getIdUser());

            // Check if custom url was set in settingsglobal
            ArrayList<SettingGlobal> customImagesServer = SettingGlobalCustom.getSettingsGlobalListByType(DataKey.IMAGESSERVERURL.toString());
            if(customImagesServer.size()>0){
                String imagesServer = customImagesServer.get(0).getValue();
                if(imagesServer!=null && UiUtils.isValidUrl(imagesServer)){
                    APIConnection.getInstance().setImagesUrl(imagesServer);
                }
            }

            // Check if setting is set in settingscompany
            SettingCompany customImagesServerCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.IMAGESSERVERURL.toString());
            if(customImagesServerCompany!=null){
                String imagesServer = customImagesServerCompany.getValue();
                if(imagesServer!=null && UiUtils.isValidUrl(imagesServer)){
                    APIConnection.getInstance().setImagesUrl(imagesServer);
                }
            }

            // When an agreement is required the splash images are never loaded and the agreement
            // screen opens instead.
            if (AgreementRules.isRequired()) {
                openAgreement();
            } else {
                showOrganisationLogo();
                FirebaseCrashlytics.getInstance().setCustomKey("idCompany", UserInfo.getInstance().getCompany().getIdCompany());
                try {
                    // The callback already runs on the main thread, so the routing step executes
                    // straight away; any exception it throws is logged here rather than ending the
                    // launch.
                    runOnUiThread(this::routeOnLoaded);
                } catch (Exception exception) {
                    Logger.error("Caught onLoaded() error:", exception);
                }
            }
        } else if (result instanceof AuthError) {
            Logger.info("Authorization error");
            // An authorisation error and an unmatched result, including a load error, both fall
            // back to the unauthenticated routing.
            routeUnauthenticated();
            Logger.info("ERROR");
        } else if (result instanceof NoConnectivityError) {
            // No connectivity goes straight to the offline notice without loading any images.
            startActivity(new Intent(ActivitySplashView.this, ActivityNoConnection.class));
        } else if(result instanceof UpdateNeeded){
            showUpdateDialog();
        } else {
            Logger.info("General error");
            routeUnauthenticated();
            Logger.info("ERROR");
        }
    }

    /**
     * An archived company stops the launch at the archived screen; otherwise the network check
     * chooses between fetching images from the server and using copies saved by an earlier online
     * launch.
     */
    private void routeOnLoaded(){
        Company company = UserInfo.getInstance().getCompany();
        boolean isCompanyArchived = false;
        if(company!=null){
            isCompanyArchived = company.isArchived();
        }


        if (isCompanyArchived){
            startActivity(new Intent(ActivitySplashView.this, ActivityArchived.class));
        }else {
            if (new UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
                loadRemoteSplash();
            } else {
                loadOfflineSplash();
            }
        }
    }
    
    private void showUpdateDialog(){
        // Builds a two-button dialog: the positive action opens the store listing and the negative
        // one closes the task's activities through exitApp.
        MaterialDialog.Builder dialog = new UiUtils(this).buildNextDialog(
                getResources().getString(R.string.app_updateNeeded),
                getResources().getString(R.string.app_updateNeededText)).getBuilder();

        dialog.positiveText(getResources().getString(R.string.app_update));
        dialog.negativeText(getResources().getString(R.string.app_cancel));

        dialog.onPositive(this::openStore);
        dialog.onNegative(this::exitApp);
        dialog.show();
    }

    /**
     * Handles the news list fetched for a deep link that carries a news query parameter; on error
     * the loading indicator is dismissed and the error handed to handleError.
     */
    private void onNewsLoaded(List<News> newsList, Throwable throwable) {
        dismissLoading();
        if (throwable != null) {
            Logger.debug("ERROR  "+throwable.getMessage());
            FirebaseCrashlytics.getInstance().recordException(throwable);
            handleError(throwable);
            return;
        }

        if (newsList != null) {
            Intent intentInput = getIntent();
            Uri uri = intentInput.getData();
            // Without link data there is no news id to match, so home opens.
            if (uri == null) {
                openHome();
                return;
            }
            // Ids are compared with equals on each item's id, so a link whose news parameter is
            // missing never matches and home opens.
            String id = uri.getQueryParameter("news");
            boolean newsIdExists = false;
            for (News news : newsList) {
                if (news.getIdNews().equals(id)) {
                    newsIdExists = true;
                    // A match clears the task, starts home, then starts the news detail on top of
                    // it and stops at the first match; for news=42 in a list holding ids 7 and 42,
                    // the loop stops at the second item.
                    Intent intentHome = new Intent(this, ActivityHome.class);
                    intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intentHome);

                    Intent intent = new Intent(this, ActivityNewsDetail.class);
                    intent.putExtra("EXTRA_ID_NEWS", news.getIdNews());
                    startActivity(intent);
                    break;
                }
            }
            if (!newsIdExists) {
                openHome();
            }
        } else {
            openHome();
        }
    }

    @SuppressLint("CheckResult")
    private void loadNews() {
        // Loading is shown here; onNewsLoaded dismisses it first on every path.
        showLoading();
        requests.add(new NewsRepository().getNewsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNewsLoaded));
    }

    /**
     * Runs 1500 ms after device registration is requested and picks the final destination from the
     * launch intent's data URI.
     */
    private void handleDeepLink() {
        Intent intentInput = getIntent();
        Uri uri = intentInput.getData();
        // With no URI, home opens and, if the portfolio home screen setting is on and an
        // organisation id is stored, that organisation's detail is started after it.
        if (uri == null) {
            openHome();
            if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USEPORTFOLIOHOMESCREEN.toString()) && !AppPreferences.getString(AppPreferences.PORTFOLIO_ORGANISATION_ID).isEmpty()) {
                Intent intentOrganisation = new Intent(this, ActivityPortfolioOrganisationDetail.class);
                intentOrganisation.putExtra("PARAMETER_ORGANISATION_ID", AppPreferences.getString(AppPreferences.PORTFOLIO_ORGANISATION_ID));
                startActivity(intentOrganisation);
            }
            return;
        }
        // A news parameter takes priority over any type and id parameters.
        if (uri.getQueryParameter("news") != null) {
            loadNews();
        } else {
            // Type and id links are followed only with the portfolio home screen setting on;
            // otherwise, or when either parameter is missing or the type is not recognised, home
            // opens.
            if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USEPORTFOLIOHOMESCREEN.toString())) {
                String type = uri.getQueryParameter("type");
                String id = uri.getQueryParameter("id");

                if(type != null && id != null){
                    if (type.equals(SearchResultType.Offer.getValue())) {
                        Intent intentOffer = ActivityGPortOfferMenu.createIntentForOffer(this, id, true);
                        startActivity(intentOffer);
                    } else if (type.equals(SearchResultType.GroupPriority.getValue())) {
                        // A group priority needs a fetch first; the loading indicator is dismissed
                        // by openGroupPriority on success or by onGroupPriorityError on failure.
                        showLoading();
                        new GroupPrioritiesRepository().fetchGroupPriority(id).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                groupPriority -> {
                                    openGroupPriority(id, groupPriority);
                                },
                                throwable -> {
                                    onGroupPriorityError(throwable);
                                }
                        );
                    } else if (type.equals(SearchResultType.Organisation.getValue())) {
                        Intent intentOrganisation = new Intent(this, ActivityPortfolioOrganisationDetail.class);
                        intentOrganisation.putExtra("PARAMETER_ORGANISATION_ID", id);
                        startActivity(intentOrganisation);
                    }else {
                        openHome();
                    }
                }else {
                    openHome();
                }
            } else {
                openHome();
            }
        }
    }

    private void onGroupPriorityError(Throwable error) {
        handleError(error);
        dismissLoading();
    }

    /**
     * Turns the fetched priority into plain-text intent extras; a missing title or content becomes
     * an empty string and a missing meta becomes "no".
     */
    private void openGroupPriority(String idGroupPriority,PortfolioGroupPriority portfolioGroupPriority) {
        String title, content, reminder;
        RenderedString rTitle = portfolioGroupPriority.getTitle();
        RenderedString rSummary = portfolioGroupPriority.getContent();
        PortfolioGroupPriorityMeta meta = portfolioGroupPriority.getMeta();

        title = (rTitle == null) ? "" : HtmlUtils.stripHtml(rTitle.getValue());
        content = (rSummary == null) ? "" : HtmlUtils.stripHtml(rSummary.getValue());
        reminder = (meta == null) ? "no" : HtmlUtils.stripHtml(meta.getHideOffersByOrganisation());
        Intent intent = ActivityGPortGroupPriorityDetails.createIntent(this,idGroupPriority, title, 0, content, reminder);
        startActivity(intent);
        dismissLoading();
    }

    /**
     * Builds the device record from the ANDROID_ID secure setting and the device model, prefixing
     * the name on emulators; model X on an emulator is named "Android Emulator X".
     */
    private void createUserDevice() {

        UserDevice newUserDevice = new UserDevice();
        newUserDevice.setDeviceType("android");
        newUserDevice.setDeviceID(Settings.Secure.getString(CGApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        if(UiUtils.isEmulator()){
            newUserDevice.setDeviceName("Android Emulator " + Build.MODEL);
        }else {
            newUserDevice.setDeviceName(Build.MODEL);
        }
        registerDevice(newUserDevice);
    }

    @SuppressLint("CheckResult")
    private void registerDevice(UserDevice entity) {
        // The save runs without a scheduler switch, and its result is not acted on.
        requests.add(new UserDeviceRepository().saveDevice(entity)
                .subscribe(ActivitySplashView::onDeviceSaved));
        // The deep link is handled on a timer, 1500 ms after the save is requested, whatever the
        // save's outcome.
        new Handler().postDelayed(
                this::handleDeepLink,
                1500
        );
    }

    private static void onDeviceSaved(UserDevice userDevice, Throwable throwable) {
    }

    @SuppressLint("CheckResult")
    private void openHome() {
        // The plain home intent is the fallback on every path and sits at the bottom whenever
        // other screens are stacked on it.
        Intent intent = new Intent(this, ActivityHome.class);
        Intent notificationIntent = getIntent();
        String jsonResult;
        Bundle extras;
        Notification notification = null;
        extras = notificationIntent.getExtras();
        // Notification extras are examined only when the intent carries extras and the network is
        // available; otherwise home opens alone.
        if (extras != null && extras.size() > 0) {
            if (new UiUtils(this).isNetworkAvailable()) {
                Logger.info(extras.toString());
                // A notification is parsed only when the user-notification id extra is present and
                // the notification JSON string is non-null.
                if (notificationIntent.hasExtra(String.valueOf(UserNotification.Properties.IDUSERNOTIFICATION)) && (jsonResult = extras.getString(String.valueOf(UserNotification.Properties.NOTIFICATION))) != null) {
                    notification = APIEntityAdapterFactory.Companion.getItemFromJsonObject(jsonResult, Notification.class);
                }

                if (notification != null) {
                    clearSessionValue(AnalyticsConstants.NOTIFICATION_OPENED, "true");
                    Single<Boolean> zip;
                    // Reaction and GENERAL notifications skip the mark-as-read call and continue
                    // with true at once; any other content code is first marked read by its
                    // notification id.
                    if (notification.getContentCode().equals(TeamMemberCustom.TeamMemberReactions.REACTION.toString()) || notification.getContentCode().equals("GENERAL")) {
                        zip = Single.just(true);
                    } else {
                        zip = new UserNotificationRepository().markAsRead(null, notificationIntent.getStringExtra(String.valueOf(UserNotification.Properties.IDNOTIFICATION)));
                    }
                    Notification openedNotification = notification;
                    // After marking, the notification is resolved into the screens to open; the
                    // resulting list and any error go to startNotificationIntents.
                    requests.add(zip
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(value -> createNotificationIntent(openedNotification, value))
                            .subscribe((intents, throwable) -> startNotificationIntents(intent, intents, throwable)));
                } else {
                    // Without a parsed notification, an Agenda or PortfolioUpdate extra stacks the
                    // agenda or notifications screen on top of home.
                    if (notificationIntent.hasExtra("Agenda")) {
                        Agenda agenda = APIEntityAdapterFactory.getItemFromEmbeddedJsonObject(notificationIntent.getStringExtra("Agenda"), Agenda.class);
                        Intent agendaIntent = new Intent(this, ActivityAgenda.class);
                        agendaIntent.putExtra("PARAMETER_AGENDA", agenda);
                        startActivities(new Intent[]{intent, agendaIntent});
                    } else if (notificationIntent.hasExtra("PortfolioUpdate")) {
                        Intent portfolioIntent = new Intent(this, ActivityNotifications.class);
                        startActivities(new Intent[]{intent, portfolioIntent});
                    } else {
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    private SingleSource<ArrayList<Intent>> createNotificationIntent(Notification notification, Boolean markedAsRead) {
        // The read flag is not used; the resolved intents depend on the notification alone.
        return NotificationRouter.resolveIntents(this, notification);
    }

    private void startNotificationIntents(Intent normalStartupIntent, ArrayList<Intent> intentsFromNotification, Throwable error) {
        // Home is later inserted at index 0 so it sits under the resolved screens; if resolution
        // failed, the list is null and home opens alone after the error is logged.
        if (error != null) {
            Logger.error("Deleting user notification or getting intent error",error);
        }
        if (intentsFromNotification != null) {
            Logger.info("Got intents: " + intentsFromNotification);
            intentsFromNotification.add(0, normalStartupIntent);
            startActivities(intentsFromNotification.toArray(new Intent[0]));
        } else {
            startActivity(normalStartupIntent);
        }
    }

    /**
     * Stores the company id contained in a push notification
     */
    private void storeNotificationCompany() {
        Intent notificationIntent = getIntent();
        String jsonResult;
        Bundle extras;
        Notification notification = null;
        extras = notificationIntent.getExtras();
        // Same gate as openHome: non-empty extras and network available.
        if (extras != null && extras.size() > 0) {
            if (new UiUtils(this).isNetworkAvailable()) {
                if (notificationIntent.hasExtra(String.valueOf(UserNotification.Properties.IDUSERNOTIFICATION))) {
                    jsonResult = extras.getString(String.valueOf(UserNotification.Properties.NOTIFICATION));
                    if (jsonResult != null) {
                        notification = APIEntityAdapterFactory.Companion.getItemFromJsonObject(jsonResult, Notification.class);
                    } else {
                        // With the id extra present but no JSON, nothing is stored.
                        return;
                    }
                    // The stored company is read, given the notification's company id and written
                    // back, so its other stored fields are kept.
                    Company company = AppPreferences.getCompany(AppPreferences.COMPANY);
                    company.setIdCompany(notification.getIdCompany());
                    AppPreferences.putCompany(AppPreferences.COMPANY, company);
                } else if (notificationIntent.hasExtra("Agenda") &&
                        notificationIntent.hasExtra(String.valueOf(Company.Properties.IDCOMPANY))) {

                    // An agenda push carries the company id as a plain string extra rather than
                    // inside JSON.
                    Company company = AppPreferences.getCompany(AppPreferences.COMPANY);
                    company.setIdCompany(extras.getString(String.valueOf(Company.Properties.IDCOMPANY)));
                    AppPreferences.putCompany(AppPreferences.COMPANY, company);

                }
            }
        }
    }


    /**
     * Bypasses the delay in the overridden startActivity below; it is what the delayed runnable
     * finally calls.
     */
    private void startActivityDirect(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Every startActivity call from this activity is postponed until at least 2250 ms after
     * construction; a call made at 3000 ms runs with no further wait.
     */
    @Override
    public void startActivity(Intent intent) {
        postDelayedSince(() -> startActivityDirect(intent), 2250);
    }

    /**
     * Runs after each image callback; the fade is scheduled only by the call that finds both
     * images done, and only if no fade has begun.
     */
    private void proceedWhenReady() {
        if (splashLoaded && logoLoaded && !animationStarted) {
            // A company setting can hide the toolbar before the fade.
            SettingCompany isHiddenAppHeaderBar = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HIDESPLASHVIEWHEADERBAR.toString());
            if(SettingCompanyCustom.isSettingValueTrue(isHiddenAppHeaderBar)) {
                Toolbar toolbar = findViewById(R.id.tb_maintoolbar);
                toolbar.setVisibility(View.GONE);
            }
            // Uses the same 2250 ms floor as startActivity, measured from construction, so a fast
            // image load still leaves the splash up that long.
            postDelayedSince(this::fadeOutSplash, 2250);
        }
    }

    private void fadeOutSplash() {
        // The flag is set before the animation starts, blocking further fades; the 500 ms alpha
        // animation to fully opaque ends by starting device registration, which leads on to deep
        // link handling.
        animationStarted = true;
        ViewCompat.animate(splashContainer)
                .alpha(1.0F)
                .setDuration(500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        createUserDevice();
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .start();
    }

    /**
     * Runs the code once the minimum splash screen duration has passed since the activity was created.
     *
     * @param runnable code to run
     * @param minDelay minimum duration of the whole splash screen stage
     */
    private void postDelayedSince(Runnable runnable, long minDelay) {
        // Elapsed time is measured in nanoseconds and converted to milliseconds; with minDelay
        // 2250 and 800 ms elapsed the runnable is posted after 1450 ms, and with 3000 ms elapsed
        // the result of -750 is clamped to 0.
        long firstDuration = System.nanoTime() - startTime;
        long delay = minDelay - TimeUnit.MILLISECONDS.convert(firstDuration, TimeUnit.NANOSECONDS);
        delay = delay < 0 ? 0 : delay;

        // The Handler uses the calling thread's looper, so a runnable posted from the main thread
        // runs there.
        new Handler().postDelayed(runnable, delay);
    }

    private String getCompanyLogoUrl() {
        String idLogo = UserInfo.getInstance().getCompany().getIdLogo();
        // Appends the logo id, the view's current width and height, and two zero fields to the
        // images base URL; base B, id L and a 120 by 40 view give BL_120_40_0_0. Before layout
        // both sizes read 0.
        return String.format(
                "%1$s%2$s_%3$s_%4$s_0_0",
                APIConnection.getInstance().getImageURL(), idLogo, companyLogo.getWidth(), companyLogo.getHeight());
    }

    private String getSplashUrl() {
        String idSplashScreen = UserInfo.getInstance().getCompany().getIdSplashScreen();
        // The splash URL is the images base URL followed directly by the splash id, with no size
        // suffix.
        return String.format("%1$s%2$s", APIConnection.getInstance().getImageURL(), idSplashScreen);
    }

    private void openStore(MaterialDialog dialog, DialogAction event) {
        dialog.dismiss();
        // The market URI uses this app's package name, and the intent goes through the delayed
        // startActivity.
        Uri uri = Uri.parse("market://details?id=" + getApplicationInfo().packageName);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void exitApp(MaterialDialog dialog, DialogAction event) {
        dialog.dismiss();
        // finishAffinity closes this activity and those below it in the same task.
        finishAffinity();
    }

    private void loadRemoteSplash() {
        if (imagesRequested) return;
        imagesRequested = true;
        Logger.info(UserInfo.getInstance().getUser().getEmail());

        String splashUrl = getSplashUrl();
        Logger.info(splashUrl);
        // Both loads return false from their listeners, so Glide still places the bitmap into the
        // view; a failure counts as loaded too, so a missing image never holds up the splash flow.
        Glide.with(this)
                .asBitmap()
                .load(splashUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        splashLoaded = true;
                        proceedWhenReady();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        splashLoaded = true;
                        // Each successful download is saved for loadOfflineSplash to use on a
                        // later launch without network.
                        OfflineContent.getInstance().saveOfflineImage(OfflineContent.getOfflineSplashFileName(), resource);
                        proceedWhenReady();
                        return false;
                    }

                })
                .into(companySplashImage);

        // Logo image load
        String logoUrl = getCompanyLogoUrl();
        Logger.info(logoUrl);
        Glide.with(this)
                .asBitmap()
                .load(logoUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        logoLoaded = true;
                        proceedWhenReady();
                        // A failed logo hides the whole toolbar container.
                        toolbarContainer.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        logoLoaded = true;
                        OfflineContent.getInstance().saveOfflineImage(OfflineContent.getOfflineLogoFileName(), resource);
                        proceedWhenReady();
                        return false;
                    }
                })
                .into(companyLogo);

        // INVISIBLE hides the logo while keeping its layout space.
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USELOGOINMENUONLY) ||
                SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDELOGOINSPLASHSCREEN)) {
            companyLogo.setVisibility(View.INVISIBLE);
        }
    }

    private void loadOfflineSplash() {
        Bitmap offlineLogo = OfflineContent.getInstance().loadOfflineImage(OfflineContent.getOfflineLogoFileName());
        Bitmap offlineSplash = OfflineContent.getInstance().loadOfflineImage(OfflineContent.getOfflineSplashFileName());
        SettingCompany logoInMenuSetting;
        logoInMenuSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USELOGOINMENUONLY.toString());
        // The offline path reads only the menu-only setting, comparing its value
        // case-insensitively with "true"; a null setting or value leaves the logo as it is.
        if (logoInMenuSetting != null && logoInMenuSetting.getValue() != null && logoInMenuSetting.getValue().toLowerCase(Locale.ROOT).equals("true")) {
            companyLogo.setVisibility(View.INVISIBLE);
        }

        // Cached images are used only when both exist; if either is missing, both images and the
        // toolbar are hidden.
        if (offlineLogo != null && offlineSplash != null) {
            companyLogo.setImageBitmap(offlineLogo);
            companySplashImage.setImageBitmap(offlineSplash);
            splashLoaded = true;
            logoLoaded = true;
            proceedWhenReady();
        } else {
            if (companyLogo.getVisibility() == View.VISIBLE) {
                companyLogo.setVisibility(View.INVISIBLE);
            }
            companySplashImage.setVisibility(View.INVISIBLE);
            toolbarContainer.setVisibility(View.INVISIBLE);
            // Both flags are set on either path, so the fade and the rest of the launch still go
            // ahead.
            splashLoaded = true;
            logoLoaded = true;
            proceedWhenReady();
        }
    }

    private void showOrganisationLogo() {
        // Swaps the app logo for two known brand labels; any other or null organisation keeps the
        // layout's default drawable.
        String organisationBrand = UserInfo.getInstance().getCompany().getOrganisation();
        if (organisationBrand != null) {
            if (organisationBrand.equals(CompanyBrand.Sogeti.getLabel())) {
                appLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_sogeti_full));
            } else if (organisationBrand.equals(CompanyBrand.Odigo.getLabel())) {
                appLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_odigo_full));
            }
        }
    }

    private void openAgreement() {
        // The agreement screen is launched with NEW_TASK and CLEAR_TOP, through the delayed
        // startActivity.
        final Intent intent = new Intent(this, ActivityAgreement.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes outstanding subscriptions so their callbacks do not open screens after the
        // activity is gone; clear leaves the container itself usable.
        if (requests != null) requests.clear();
    }
}
