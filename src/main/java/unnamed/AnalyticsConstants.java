/*
 * Keeps a per-session map of strings reported by screens, plus an inactivity clock, and forwards
 * each stored pair to Firebase Analytics. Each method that changes state runs under the instance
 * lock, changes the map or user value, and then resets lastActivity through touch(). storeValue
 * also logs the event while it still holds that lock. Callers ask isExpired() whether the session
 * has gone stale, and getValues() hands out a snapshot of the map. Instances come only from
 * create().
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics session CGApplication keeps (values the screens report while the user works,
 * kept until the session has been idle for SESSION_TIMEOUT_MS), and the names of those values.
 * Each value stored is handed on to Firebase Analytics as an event named by its key.
 */
public final class AnalyticsConstants {

    /**
     * These keys serve both as map keys and, through storeValue, as analytics event names; each
     * one is lowercase with underscores.
     */
    public static final String CONTACT_TOPIC = "contact_topic";
    public static final String CONTACT_INFO = "contact_info";
    public static final String OPEN_CLIENT_URL = "open_client_url";
    public static final String VIEW_CLIENT = "view_client";
    public static final String OFFER_OPENED = "offer_opened";
    public static final String OFFER_VIEW = "offer_view";
    public static final String OFFER_COMPONENT = "offer_component";
    public static final String EVENT_PORTFOLIO_OFFER = "event_portfolio_offer";
    public static final String SEARCH_PERFORMED = "search_performed";
    public static final String SEARCH_EVENT = "search_event";
    public static final String TAB_CLICK = "tab_click";
    public static final String SOLUTION_DETAIL = "solution_detail";
    public static final String SOLUTION_CONTACT_US = "solution_contact_us";
    public static final String TEAM_MEMBER_OPENED = "team_member_opened";
    public static final String LINKEDIN_OPENED = "linkedin_opened";
    public static final String VIDEO_PLAYER = "video_player";
    public static final String VISIT_TAB = "visit_tab";
    public static final String NOTIFICATION_OPENED = "notification_opened";
    public static final String EVENT_CATEGORY = "event_category";
    public static final String NEWS_HEADLINE = "news_headline";
    public static final String SECTOR_OFFER = "sector_offer";
    public static final String GROUP_PRIORITY_SCREEN = "group_priority_screen";
    public static final String ORGANISATION_DETAIL = "organisation_detail";
    public static final String ORGANISATION_ABOUT = "organisation_about";
    public static final String MENU_ITEM_SELECTED = "menu_item_selected";
    public static final String PARTNER_DETAILS = "partner_details";
    public static final String LINK_URL = "link_url";
    public static final String FILE_DOWNLOAD = "file_download";
    public static final String SELECTED_FILE = "selected_file";
    public static final String ENGAGEMENT_NAME = "engagement_name";
    public static final String PORTFOLIO_STRATEGIC_UNITS_DETAILS = "portfolio_strategic_units_details";
    public static final String MARKET_UNIT_OFFER = "market_unit_offer";
    public static final String BOOKMARK_ADD_DOCUMENT = "bookmark_add_document";
    public static final String BOOKMARK_REMOVE_DOCUMENT = "bookmark_remove_document";
    public static final String BOOKMARK_ADD_VIDEO = "bookmark_add_video";
    public static final String BOOKMARK_REMOVE_VIDEO = "bookmark_remove_video";
    public static final String BOOKMARK_ADD_TEAM_MEMBER = "bookmark_add_team_member";
    public static final String BOOKMARK_REMOVE_TEAM_MEMBER = "bookmark_remove_team_member";
    public static final String BOOKMARK_ADD_SOLUTION = "bookmark_add_solution";
    public static final String BOOKMARK_REMOVE_SOLUTION = "bookmark_remove_solution";
    public static final String BOOKMARK_ADD_OFFER = "bookmark_add_offer";
    public static final String BOOKMARK_REMOVE_OFFER = "bookmark_remove_offer";
    public static final String BOOKMARK_ADD_NEWS = "bookmark_add_news";
    public static final String BOOKMARK_REMOVE_NEWS = "bookmark_remove_news";
    public static final String BOOKMARK_ADD_CLIENT = "bookmark_add_client";
    public static final String BOOKMARK_REMOVE_CLIENT = "bookmark_remove_client";
    public static final String BOOKMARK_ADD_CAMPAIGN = "bookmark_add_campaign";
    public static final String BOOKMARK_REMOVE_CAMPAIGN = "bookmark_remove_campaign";
    /** The page screen of the portfolio (GPort) pages. */
    public static final String e0 = "portfolio_page";

    /**
     * This is 30 minutes: 30 × 60 × 1000 = 1,800,000 ms. The product is small enough to fit in an
     * int before it is widened to long.
     */
    private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000;

    /**
     * The map keeps insertion order, so getValues lists keys in the order they were first stored;
     * storing an existing key replaces its value but keeps its place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private final FirebaseAnalytics analytics;
    /**
     * Wall-clock milliseconds of the last store or clear, starting at construction; only isExpired
     * reads it.
     */
    private long lastActivity;
    private String userValue;

    private AnalyticsConstants(Context context) {
        lastActivity = System.currentTimeMillis();
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsConstants create(Context context) {
        return new AnalyticsConstants(context);
    }

    /**
     * The comparison is strict: with lastActivity at 0, a time of 1,800,000 is still live and
     * 1,800,001 is expired.
     */
    public synchronized boolean isExpired() {
        return System.currentTimeMillis() - lastActivity > SESSION_TIMEOUT_MS;
    }

    /** The user the session belongs to. */
    public synchronized void store(String value) {
        userValue = value;
        touch();
    }

    /**
     * The map update, clock reset and event logging all happen under one lock, so events go out in
     * the same order as the stores.
     */
    public synchronized void storeValue(String key, String value) {
        values.put(key, value);
        touch();
        logEvent(key, value);
    }

    /**
     * Both values are joined with a pipe before storing; for example ("tab_click", "News", "3")
     * stores and logs "News|3".
     */
    public synchronized void storeTriple(String key, String value1, String value2) {
        storeValue(key, value1 + "|" + value2);
    }

    /**
     * Both arguments are treated as keys: each is removed if present, then the clock is reset. No
     * event is logged for a removal.
     */
    public synchronized void clearValue(String value1, String value2) {
        values.remove(value1);
        values.remove(value2);
        touch();
    }

    /**
     * This method is not synchronized itself; storeValue takes the lock.
     */
    public void setAnalyticsValue(String category, String value) {
        storeValue(category, value);
    }

    public void setAnalyticsValues(String category, String value1, String value2) {
        storeTriple(category, value1, value2);
    }

    public synchronized String getUserValue() {
        return userValue;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate over it while other threads keep
     * storing.
     */
    public synchronized Map<String, String> getValues() {
        return new LinkedHashMap<>(values);
    }

    /**
     * Every event carries exactly one string parameter, named "value".
     */
    private void logEvent(String key, String value) {
        Bundle params = new Bundle();
        params.putString("value", value);
        analytics.logEvent(key, params);
    }

    /**
     * Called only from synchronized methods, and that lock is what guards lastActivity.
     */
    private void touch() {
        lastActivity = System.currentTimeMillis();
    }
}
