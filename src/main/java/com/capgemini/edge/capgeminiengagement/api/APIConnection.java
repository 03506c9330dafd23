/*
 * Supplies the main API's addresses, header names and header values, and reads and writes the
 * bearer token and its expiry through AppPreferences. One lazily created instance is shared.
 * APIRequest and MyProfileImage query it each time they build a request, so a changed token or
 * engage.api.url property applies to the next request. Every API address is the base URL, then
 * "api/", then an optional resource segment.
 */
package com.capgemini.edge.capgeminiengagement.api;

import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import java.util.Date;

import unnamed.AppPreferences;
import unnamed.DateFormats;
import unnamed.TextUtils2;

public class APIConnection {
    public static final String HASHSALT = "<HASH_SALT>";

    String IPORT_APP_NAME = "iPort";
    String ODIGO_APP_NAME = "Odigo";

    String APIURL = "api/";
    String REQUESTPROPERTY_AUTHPREFIX = "Bearer";
    String FILEURL = "file/";
    String ENCRYPTEDFILEURL = "getencryptedfile";
    String IMAGEURL = "image/";
    String VERSION = "X-App-Version";
    String CLIENT = "X-App-Client";
    String APPNAME = "X-App-Name";
    String ACCEPT = "Accept";
    private String imagesUrl = null;
    private static APIConnection instance;

    /**
     * Creates the shared instance on the first call, without locking, and returns that same object
     * on every later call.
     */
    public static APIConnection getInstance() {

        if (APIConnection.instance == null) {
            APIConnection.instance = new APIConnection();
        }

        return APIConnection.instance;
    }

    public String getAPIURL() {
        return getInstance().getBaseURL() + APIURL;
    }

    public String getAcceptHeader() {
        return ACCEPT;
    }

    public String getAcceptHeaderValue() {
        return "application/vnd.example.mobileapi-v2.0.4150+json";
    }

    public String getAppClientHeader() {
        return CLIENT;
    }

    public String getAppNameHeaderName() {
        return APPNAME;
    }

    /**
     * Returns the first app name only when the PORTFOLIO product line's string form is "engage",
     * the second when ODIGO's is, and null otherwise. The header value therefore depends on those
     * enum strings.
     */
    public String getAppNameHeaderValue() {
        if ("engage".equals(CGApplication.ProductLine.PORTFOLIO.toString())) {
            return IPORT_APP_NAME;
        }
        if ("engage".equals(CGApplication.ProductLine.ODIGO.toString())) {
            return ODIGO_APP_NAME;
        }
        return null;
    }

    public String getAppVersionHeader() {
        return VERSION;
    }

    public String getAuthPrefix() {
        return REQUESTPROPERTY_AUTHPREFIX;
    }


    /**
     * The main API's root; the system property engage.api.url points the app at another backend.
     */
    public String getBaseURL() {
        return System.getProperty("engage.api.url", "https://app-backend.example/");
    }

    public String getEncryptedFileURL() {
        return getInstance().getBaseURL() + APIURL + ENCRYPTEDFILEURL;
    }

    public String getFileURL() {
        return getInstance().getBaseURL() + APIURL + FILEURL;
    }

    /**
     * A stored images URL takes precedence and gets a "/" appended; without one the result is the
     * base URL followed by "api/image/".
     */
    public String getImageURL() {
        if (imagesUrl != null)
            return imagesUrl + "/";
        else
            return getInstance().getBaseURL() + APIURL + IMAGEURL;
    }

    public String getImagesUrl() {
        return this.imagesUrl;
    }

    public String getToken() {
        return AppPreferences.getString(AppPreferences.TOKEN_KEY);
    }

    public boolean hasToken() {
        return AppPreferences.hasValue(AppPreferences.TOKEN_KEY);
    }

    /**
     * The expiry is stored as a string of epoch milliseconds. With expiry "5000" and a current
     * time of 4999 the token is valid; at 5000 or later it is not. No stored expiry means invalid,
     * and a non-numeric value throws NumberFormatException.
     */
    public boolean isOAuthTokenValid() {
        boolean result = false;
        String expiry = AppPreferences.getString(AppPreferences.TOKEN_EXPIRY_KEY);
        if (expiry == null) {
            return result;
        }
        Date currentDate = DateFormats.now();
        return currentDate.getTime() < Long.parseLong(expiry);
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = TextUtils2.ensureSuffix(imagesUrl, "/");
    }

    public void setToken(String token) {
        AppPreferences.setString(AppPreferences.TOKEN_KEY, token);
    }
}
