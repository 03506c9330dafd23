package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

/**
 * Drops what web pages stored in the app's WebViews: web storage, cookies and saved form and
 * HTTP authentication data.
 */
public final class WebStorageHelper {

    private WebStorageHelper() {
    }

    /**
     * @param mode not read; the one caller passes 0.
     */
    public static void clear(Context context, int mode) {
        WebStorage.getInstance().deleteAllData();
        WebViewDatabase database = WebViewDatabase.getInstance(context);
        database.clearFormData();
        database.clearHttpAuthUsernamePassword();
        CookieManager.getInstance().removeAllCookies(null);
    }
}
