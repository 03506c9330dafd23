/*
 * A static facade over one private SharedPreferences file. Strings and booleans go through a
 * PreferenceStore wrapper, and objects are saved as Moshi JSON strings under a string key. The
 * wrapper is built lazily on first use by initialize(), which needs CGApplication's context. Typed
 * getters decode the JSON and give null (or an empty list for string lists) when nothing is stored
 * or decoding fails. Because many constants resolve to one entry, removing KEY_SESSION also
 * removes what TOKEN_KEY reads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory;
import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one preferences store, kept through PreferencesEncrypter. Several key names stand for
 * the same stored value (the screens were written against different names), so they share one key.
 */
public final class AppPreferences {

    /**
     * This is the file name passed to getSharedPreferences; every key below lives in this one
     * file.
     */
    private static final String PREFERENCES_NAME = "engage_preferences";

    // Session
    public static final String KEY_TOKEN = "token";
    public static final String TOKEN_KEY = KEY_TOKEN;
    public static final String USER_TOKEN = KEY_TOKEN;
    public static final String KEY_SESSION = KEY_TOKEN;
    public static final String KEY_SESSION_DATA = KEY_TOKEN;
    public static final String KEY_EMAIL = "email";
    public static final String USER_EMAIL = KEY_EMAIL;
    /**
     * KEY_LAST_LOGIN reads and writes the same entry as KEY_EMAIL.
     */
    public static final String KEY_LAST_LOGIN = KEY_EMAIL;
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_LOGGED_IN = "isLoggedIn";
    public static final String LOGGED_IN = KEY_LOGGED_IN;
    public static final String KEY_ACCESS_REQUESTED = "accessRequested";
    /**
     * KEY_PENDING_VERIFY and EMAIL_VERIFIED both resolve to the accessRequested entry, so setting
     * one changes what the others read.
     */
    public static final String KEY_PENDING_VERIFY = KEY_ACCESS_REQUESTED;
    public static final String EMAIL_VERIFIED = KEY_ACCESS_REQUESTED;
    public static final String KEY_USER_NOT_LOGIN_KEY = "userNotLoginId";

    // Companies
    public static final String KEY_COMPANY = "company";
    public static final String COMPANY = KEY_COMPANY;
    public static final String COMPANY_KEY = KEY_COMPANY;
    /**
     * All four company names address one entry; KEY_COMPANY_CACHE and KEY_PREVIOUS_COMPANY are
     * separate entries.
     */
    public static final String companyKey = KEY_COMPANY;
    public static final String KEY_COMPANY_CACHE = "companyCache";
    public static final String KEY_PREVIOUS_COMPANY = "previousCompany";
    public static final String KEY_COMPANIES = "companies";
    public static final String KEY_AVAILABLE_COMPANIES = KEY_COMPANIES;
    public static final String KEY_HAS_COMPANIES = "hasMultipleCompanies";
    public static final String multipleCompaniesKey = KEY_HAS_COMPANIES;
    public static final String KEY_PENDING_COMPANY_SELECTION = "pendingCompanySelection";
    public static final String LOCK_APP_FOR_ORGANIZATION = "lockAppForOrganization";

    // OAuth (SSO) tokens
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String TOKEN_EXPIRY_KEY = "tokenExpiry";

    // Social networks
    public static final String LINKEDIN_ACCESS_TOKEN = "linkedinAccessToken";
    public static final String LINKEDIN_USER_ID = "linkedinUserId";
    public static final String TWITTER_TOKEN = "twitterToken";
    public static final String TWITTER_TOKEN_SECRET = "twitterTokenSecret";
    public static final String KEY_TWITTER_LOGGED_IN = "twitterLoggedIn";

    // Notifications
    public static final String fcmTokenKey = "fcmToken";
    public static final String NOTIFICATION_HASH = "notificationHash";
    public static final String KEY_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    public static final String NOTIFICATIONS_ENABLED = KEY_NOTIFICATIONS_ENABLED;

    // Portfolio
    public static final String DEFAULT_ORGANISATION = "defaultOrganisation";
    /**
     * PORTFOLIO_ORGANISATION_ID and DEFAULT_ORGANISATION read and write one entry.
     */
    public static final String PORTFOLIO_ORGANISATION_ID = DEFAULT_ORGANISATION;
    public static final String RECENT_SEARCHES_KEY = "recentSearches";

    // App state
    public static final String APP_LAUNCHED = "appLaunched";
    public static final String DATA_PENDING_KEY = "dataPending";
    public static final String TUTORIAL_PDF_SHOWN = "tutorialPdfShown";
    public static final String TUTORIAL_GPORT_SHOWN = "tutorialGportShown";
    public static final String TUTORIAL_ENGAGE_SHOWN = "tutorialEngageShown";

    /**
     * String keys whose presence is asked for (PreferencesEncrypter looks these up under their
     * encoded name); PLAIN_KEY is the one value kept unencoded.
     */
    public static final String SECURE_KEY_1 = KEY_TOKEN;
    public static final String SECURE_KEY_2 = KEY_COMPANY;
    public static final String SECURE_KEY_3 = KEY_COMPANIES;
    public static final String SECURE_KEY_4 = LINKEDIN_ACCESS_TOKEN;
    public static final String SECURE_KEY_5 = TWITTER_TOKEN;
    public static final String PLAIN_KEY = fcmTokenKey;

    /**
     * store wraps preferences; initialize() sets both together. clear() works on preferences
     * directly and bypasses the wrapper.
     */
    private static PreferenceStore store;
    private static SharedPreferences preferences;

    private AppPreferences() {
    }

    /**
     * Rebuilds both fields from the application context; calling it again replaces the wrapper
     * over the same file.
     */
    public static synchronized void initialize() {
        preferences = CGApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        store = new PreferencesEncrypter(preferences);
    }

    /**
     * Lazy set-up: the first accessor call triggers initialize().
     */
    private static PreferenceStore store() {
        if (store == null) {
            initialize();
        }
        return store;
    }

    /**
     * Passes "" as the default for a missing key; getJson relies on that empty default.
     */
    public static String getString(String key) {
        return store().getString(key, "");
    }

    public static String getValue(String key) {
        return getString(key);
    }

    public static String getPreference(String key) {
        return getString(key);
    }

    /**
     * A null value deletes the entry instead of storing it, so a later read gets the default.
     */
    public static void putString(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            store().putString(key, value);
        }
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key) {
        return store().getBoolean(key);
    }

    public static boolean isSet(String key) {
        return getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * getValue, getPreference, setString, isSet, setBoolean and hasValue are plain aliases of the
     * methods they call.
     */
    public static boolean contains(String key) {
        return store().hasKey(key);
    }

    public static boolean hasValue(String key) {
        return contains(key);
    }

    public static void remove(String key) {
        store().removeKey(key);
    }

    public static void clear() {
        // store() is called only so that preferences is non-null. The clear then removes every
        // entry in the file, including those written through the wrapper.
        store();
        // apply() clears the in-memory copy at once and writes to disk in the background.
        preferences.edit().clear().apply();
    }

    public static void putObject(String key, Object value) {
        // The runtime class becomes the Moshi type, so generic element types are not captured. A
        // null value reaches putJson's removal path before Object.class matters.
        putJson(key, value, value == null ? Object.class : value.getClass());
    }

    public static void putCompany(String key, Company company) {
        putJson(key, company, Company.class);
    }

    public static Company getCompany(String key) {
        return getJson(key, Company.class);
    }

    public static void putCompanies(String key, List<Company> companies) {
        // Types.newParameterizedType describes List<Company>, so Moshi applies the Company adapter
        // to each element.
        putJson(key, companies, Types.newParameterizedType(List.class, Company.class));
    }

    public static ArrayList<Company> getCompanies(String key) {
        List<Company> companies = getJson(key, Types.newParameterizedType(List.class, Company.class));
        // Copies into an ArrayList the caller can change; null stays null.
        return companies == null ? null : new ArrayList<>(companies);
    }

    public static void putList(String key, List<?> list) {
        putJson(key, list, Types.newParameterizedType(List.class, Object.class));
    }

    public static List<String> getList(String key) {
        List<String> list = getJson(key, Types.newParameterizedType(List.class, String.class));
        // Unlike the other getters, a missing or unreadable list gives an empty ArrayList, not
        // null.
        return list == null ? new ArrayList<>() : list;
    }

    public static void putStringList(String key, List<String> list) {
        putJson(key, list, Types.newParameterizedType(List.class, String.class));
    }

    public static List<String> getStringList(String key) {
        return getList(key);
    }

    public static void putStringMap(String key, Map<String, String> map) {
        putJson(key, map, Types.newParameterizedType(Map.class, String.class, String.class));
    }

    public static HashMap<String, String> getStringMap(String key) {
        Map<String, String> map = getJson(key, Types.newParameterizedType(Map.class, String.class, String.class));
        // Copies into a HashMap, or passes null through when nothing is stored or decoding failed.
        return map == null ? null : new HashMap<>(map);
    }

    public static void putListMap(String key, Map<String, List<String>> map) {
        putJson(key, map, Types.newParameterizedType(Map.class, String.class,
                Types.newParameterizedType(List.class, String.class)));
    }

    public static HashMap<String, List<String>> getHashMap(String key) {
        Map<String, List<String>> map = getJson(key, Types.newParameterizedType(Map.class, String.class,
                Types.newParameterizedType(List.class, String.class)));
        return map == null ? null : new HashMap<>(map);
    }

    /**
     * Storing null removes the key, matching putString, so the value is absent on the next read.
     */
    private static void putJson(String key, Object value, Type type) {
        if (value == null) {
            remove(key);
            return;
        }
        // The adapter comes from the Moshi instance exposed by APIEntityAdapterFactory, so
        // adapters registered there also apply to stored values.
        JsonAdapter<Object> adapter = APIEntityAdapterFactory.Companion.getMoshi().adapter(type);
        putString(key, adapter.toJson(value));
    }

    private static <T> T getJson(String key, Type type) {
        String json = getString(key);
        // getString's empty default means nothing is stored; null is returned without parsing.
        if (json.isEmpty()) {
            return null;
        }
        try {
            JsonAdapter<T> adapter = APIEntityAdapterFactory.Companion.getMoshi().adapter(type);
            return adapter.fromJson(json);
        } catch (Exception e) {
            // Malformed JSON or a type mismatch is logged with the key and returned as null
            // instead of being thrown to the caller.
            Logger.error("Error reading preference " + key, e);
            return null;
        }
    }
}
