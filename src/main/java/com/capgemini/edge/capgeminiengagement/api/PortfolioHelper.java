/*
 * Static helpers that turn portfolio category numbers into display titles and open portfolio items
 * in a suitable viewer. Each openFile overload records an analytics event first and then picks one
 * route: a video player activity, a download run by the hosting activity, the in-app FinestWebView
 * browser, or an external ACTION_VIEW intent. Video playback for file records needs a valid OAuth
 * token. When the token is not valid, it is refreshed on an RxJava io thread before openVideoFile
 * runs on the main thread. openOffer picks between two offer menu activities based on a company
 * setting.
 */
package com.capgemini.edge.capgeminiengagement.api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthRefreshSerivce;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.HashMap;

import unnamed.AnalyticsConstants;
import unnamed.AppPreferences;
import unnamed.Logger;
import unnamed.PortfolioFileCoreData;
import unnamed.TextUtils2;
import unnamed.UiUtils;

public class PortfolioHelper {

    public static final String HIGHLIGHT = "highlight";

    /**
     * Category codes accepted by getCategoryTitle are 0, 1, 2, 4 and 16, so the values are not
     * consecutive.
     */
    public static final int EMPTY = 0;
    public static final int STRATEGY = 1;
    public static final int ASSESMENT = 2;
    public static final int DEPLOYMENT = 4;
    public static final int MANAGEDSERVICES = 16;


    /**
     * Maps a category code to its label through the switch. Any code without a case, EMPTY
     * included, keeps the initial empty string, so 4 gives "Deployment" and 3 gives "". A null
     * argument throws NullPointerException when it is unboxed for the switch.
     */
    public static String getCategoryTitle(Integer category) {
        String categoryTitle = "";

        switch (category) {
            case STRATEGY:
                categoryTitle = "Strategy";
                break;
            case ASSESMENT:
                categoryTitle = "Assesment";
                break;
            case DEPLOYMENT:
                categoryTitle = "Deployment";
                break;
            case MANAGEDSERVICES:
                categoryTitle = "Managed Services";
                break;
        }

        return categoryTitle;
    }

    /**
     * Same kind of lookup for collateral codes 1 to 15 and 99, except that an unmatched code
     * returns null instead of an empty string. For example, 16 gives null while 99 gives "Other
     * Information", so callers must handle null.
     */
    public static String getCategoryCollateralTitle(Integer category) {
        String categoryCollateralTitle = null;

        switch (category) {
            case 1:
                categoryCollateralTitle = "External Sales Deck";
                break;
            case 2:
                categoryCollateralTitle = "Brochure";
                break;
            case 3:
                categoryCollateralTitle = "Video";
                break;
            case 4:
                categoryCollateralTitle = "Web";
                break;
            case 5:
                categoryCollateralTitle = "Case Studies";
                break;
            case 6:
                categoryCollateralTitle = "Showcase/AIE";
                break;
            case 7:
                categoryCollateralTitle = "Battlecard";
                break;
            case 8:
                categoryCollateralTitle = "Contact Inc Pricing";
                break;
            case 9:
                categoryCollateralTitle = "Reference Architecture";
                break;
            case 10:
                categoryCollateralTitle = "Proposal Document";
                break;
            case 11:
                categoryCollateralTitle = "Link to PIMS & DCDs";
                break;
            case 12:
                categoryCollateralTitle = "Internal Training";
                break;
            case 13:
                categoryCollateralTitle = "IIPC Ready";
                break;
            case 14:
                categoryCollateralTitle = "Service Catalogue";
                break;
            case 15:
                categoryCollateralTitle = "Capability";
                break;
            case 99:
                categoryCollateralTitle = "Other Information";
                break;
        }

        return categoryCollateralTitle;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe below is not kept.
     * The routes are tried in order and only the first that fits runs: video extension, then
     * download, then web page. A record with none of the needed fields gets only the analytics
     * call.
     */
    @SuppressLint("CheckResult")
    public static void openFile(Activity activity, PortfolioFileCoreData file) {
        String title = file.getFilename();

        if (title != null)
            TextUtils2.ellipsize(title, 90);

        ((CGApplication) activity.getApplication()).getSessionManager().setAnalyticsValues(AnalyticsConstants.EVENT_CATEGORY, file.getExt(), title);

        // Only an ActivityPortfolioFileBaseMenu can run the download route below; any other
        // activity is logged here, and the method still continues.
        if (!(activity instanceof ActivityPortfolioFileBaseMenu)) {
            Logger.warn("Warning!!! Activity with collateral fragment is not inherit from ActivityCollateralBaseMenu. Some collaterals may work incorrectly");
        }

        // The extension match is exact and case-sensitive, so "mp4", "video" and "wmv" go to the
        // player, but "MP4" falls through to the later routes.
        if (file.getExt() != null && (
                file.getExt().equals("mp4") ||
                        file.getExt().equals("video") ||
                        file.getExt().equals("wmv"))) {

            String videoUrl;

            // A non-empty file URL wins; otherwise the file link is used even when it is null or
            // empty.
            if (file.getFileUrl() != null && file.getFileUrl().length() > 0) {
                videoUrl = file.getFileUrl();
            } else {
                videoUrl = file.getFileLink();
            }
            // With a valid token, playback starts at once; otherwise the stored refresh token is
            // exchanged first and playback waits for that result.
            if (APIConnection.getInstance().isOAuthTokenValid()) {
                openVideoFile(activity, videoUrl);
            } else {
                // The refresh runs on the io scheduler and its result is delivered on the main
                // thread, because both the alert and startActivity touch the UI. A null response
                // and an error both end in the same connection alert, with no playback.
                OAuthRefreshSerivce.INSTANCE.refreshToken(AppPreferences.getString(AppPreferences.REFRESH_TOKEN))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> {
                                    if (resp == null) {
                                        new UiUtils(activity).showAlert(activity.getString(R.string.error_errorConnectionServerTitle), activity.getString(R.string.error_errorConnection));
                                    } else {
                                        openVideoFile(activity, videoUrl);
                                    }
                                },
                                throwable -> {
                                    new UiUtils(activity).showAlert(activity.getString(R.string.error_errorConnectionServerTitle), activity.getString(R.string.error_errorConnection));
                                });
            }
        } else if (file.getMimeType() != null && file.getFileLink() != null && !file.getFileLink().isEmpty()) {
            if (activity instanceof ActivityPortfolioFileBaseMenu) {
                ActivityPortfolioFileBaseMenu activityCollateralMenu = (ActivityPortfolioFileBaseMenu) activity;
                activityCollateralMenu.startDownload(file);
            }
        } else if (file.getFileUrl() != null) {
            new FinestWebView.Builder(activity).toolbarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                    .statusBarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                    .swipeRefreshColor(UserInfo.getInstance().getPrimaryColor().getColor())
                    .showSwipeRefreshLayout(true)
                    .titleColor(activity.getResources().getColor(android.R.color.white))
                    .iconDefaultColor(activity.getResources().getColor(android.R.color.white))
                    .iconPressedColor(activity.getResources().getColor(android.R.color.white))
                    .progressBarColor(activity.getResources().getColor(android.R.color.white))
                    .urlColor(activity.getResources().getColor(android.R.color.white))
                    .iconDisabledColor(activity.getResources().getColor(R.color.textSecondary))
                    .showIconForward(false)
                    .show(file.getFileUrl());
        }
    }


    /**
     * Starts the video player for a URL and passes a header map with a Bearer Authorization entry.
     * The token is read from preferences when this method runs, and the video is flagged as public
     * and direct.
     */
    private static void openVideoFile(Activity activity, String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPreferences.getString(AppPreferences.ACCESS_TOKEN));
        Intent videoIntent = new Intent(activity, ActivityVideoPlayer.class);
        videoIntent.putExtra("PARAMETER_VIDEOURL", url);
        videoIntent.putExtra("PARAMETER_IS_PUBLIC", true);
        videoIntent.putExtra("PARAMETER_IS_DIRECT", true);
        videoIntent.putExtra("PARAMETER_HEADERS", headers);
        activity.startActivity(videoIntent);
    }


    /**
     * When the PORTFOLIO_GPORTSTRUCTURE company setting is true, the offer opens in
     * ActivityPortOfferMenu, otherwise in ActivityPortfolioOfferMenu. In both cases the setting
     * travels as the "section" extra.
     */
    public static void openOffer(Context context, SettingCompany settingCompany) {
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.PORTFOLIO_GPORTSTRUCTURE.toString())) {
            Intent intent = new Intent(context, ActivityPortOfferMenu.class);
            intent.putExtra("section", settingCompany);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ActivityPortfolioOfferMenu.class);
            intent.putExtra("section", settingCompany);
            context.startActivity(intent);
        }
    }

    /**
     * Records the setting's value for analytics, then acts on getIntValue2. 1 hands the adapter
     * URL to an external app, 2 opens getValue2 in the in-app browser, and 3 plays the adapter URL
     * in the video player. Any other value records only the analytics event.
     */
    public static void openFile(Activity activity, SettingCompany fileCompany) {
        ((CGApplication) activity.getApplication()).getSessionManager().setAnalyticsValue(AnalyticsConstants.EVENT_CATEGORY, fileCompany.getValue());

        switch (fileCompany.getIntValue2()) {
            case 1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URL is the API base followed by "portfolioadapter/v" and getValue3, so a
                // value3 of "42" ends the URL with "portfolioadapter/v42".
                intent.setData(Uri.parse(APIConnection.getInstance().getAPIURL() + "portfolioadapter/v" + fileCompany.getValue3()));
                Logger.debug(Uri.parse(APIConnection.getInstance().getAPIURL() + "portfolioadapter/v" + fileCompany.getValue3()) + "");
                activity.startActivity(intent);
                break;
            case 2:
                new FinestWebView.Builder(activity)
                        .toolbarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                        .statusBarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                        .swipeRefreshColor(UserInfo.getInstance().getPrimaryColor().getColor())
                        .showSwipeRefreshLayout(true)
                        .titleColor(activity.getResources().getColor(android.R.color.white))
                        .iconDefaultColor(activity.getResources().getColor(android.R.color.white))
                        .iconPressedColor(activity.getResources().getColor(android.R.color.white))
                        .progressBarColor(activity.getResources().getColor(android.R.color.white))
                        .urlColor(activity.getResources().getColor(android.R.color.white))
                        .iconDisabledColor(activity.getResources().getColor(R.color.textSecondary))
                        .showIconForward(false)
                        .show(fileCompany.getValue2());
                break;
            case 3:
                Intent videoIntent = new Intent(activity, ActivityVideoPlayer.class);
                videoIntent.putExtra("PARAMETER_VIDEOURL", APIConnection.getInstance().getAPIURL() + "portfolioadapter/v" + fileCompany.getValue3());
                videoIntent.putExtra("PARAMETER_IS_PUBLIC", true);
                videoIntent.putExtra("PARAMETER_IS_DIRECT", true);
                // Unlike openVideoFile, this route passes an empty header map, so no Authorization
                // header goes with the adapter URL.
                videoIntent.putExtra("PARAMETER_HEADERS", new HashMap<>());
                activity.startActivity(videoIntent);
                break;
        }

    }


}
