/*
 * Sets up the process at launch: it records a static context, starts Firebase, maps and other
 * modules, and installs handlers for RxJava errors and uncaught exceptions. Uncaught exceptions,
 * and RxJava errors of certain types, end in reportCrash. That method records the error, restarts
 * at the splash screen and exits the process. A session object is kept per process and replaced
 * through getSessionManager whenever it reports itself expired. Lifecycle callbacks are logged,
 * and registrations whose class name starts with the measurement package prefix are dropped.
 */
package com.capgemini.edge.capgeminiengagement.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.multidex.MultiDexApplication;

import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.gu.toolargetool.TooLargeTool;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import com.google.android.gms.maps.MapsInitializer;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.net.SocketException;

import unnamed.AnalyticsConstants;
import unnamed.AppPreferences;
import unnamed.Logger;
import unnamed.ModuleInitializer;

/**
 * Class used to initialize the application
 */
@SuppressLint("Registered")
public class CGApplication extends MultiDexApplication {

    /**
     * Set in onCreate before any other setup step, so code run during or after onCreate, such as
     * EngageDatabase.getDatabase, can read it; it is null before that.
     */
    private static Context appContext;

    private AnalyticsConstants sessionManager;

    public enum ProductLine {
        ENGAGE("engage"),
        ODIGO("odigo"),
        PORTFOLIO("portfolio")
        ;

        private final String label;

        ProductLine(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Each constant's toString returns its label rather than its name, for example
     * ENGAGESTAGE.toString() gives "engageStage".
     */
    public enum BuildEnvironment {
        ENGAGEDEVELOPMENT("engageDevelopment"),
        ENGAGESTAGE("engageStage"),
        ENGAGEPROD("engageProd"),
        PORTFOLIODEVELOPMENT("portfolioDevelopment"),
        PORTFOLIOSTAGE("portfolioStage"),
        PORTFOLIOPROD("portfolioProd");

        private final String label;

        BuildEnvironment(final String text) {
            this.label = text;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Method used to return the application context
     * @return Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Method used to hide the keyboard of the user interface
     * @param activity - Activity
     */
    public static void hideKeyboard(final Activity activity) {
        // A null activity is ignored rather than failing, so callers need not check.
        if (null == activity) {
            return;
        }
        // The window token of the decor root view identifies the window whose soft keyboard is
        // hidden; flag 0 hides it whether it was opened explicitly or implicitly.
        final View view = activity.getWindow().getDecorView().getRootView();
        final IBinder binder = view.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(binder, 0);
    }

    private void handleUncaughtException(final Thread thread, final Throwable e) {
        reportCrash(e);
    }


    /**
     * Handles errors that RxJava could not deliver to a subscriber
     * @param e - Throwable
     */
    private static void handleRxError(Throwable e) {
        // RxJava wraps errors it could not deliver, so the cause is unwrapped before the type
        // checks below.
        if (e instanceof io.reactivex.exceptions.UndeliverableException) {
                e = e.getCause();
        }
        // IO and socket errors, and interrupts, are dropped without logging.
        if ((e instanceof IOException) || (e instanceof SocketException)) {
            return ;
        }
        if (e instanceof InterruptedException) {
            return;
        }
        // These types are logged and passed to the current thread's handler; for a thread with no
        // handler of its own that call reaches the default handler installed in onCreate, and so
        // reportCrash.
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            Logger.error("Undeliverable exception received, not sure what to do: " + e.getLocalizedMessage(), e);
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        if (e instanceof IllegalStateException) {
            Logger.error("Undeliverable exception received, not sure what to do: " + e.getLocalizedMessage(), e);
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        // Any other type is only logged and the app keeps running.
        Logger.error("Undeliverable exception received, not sure what to do: " + e.getLocalizedMessage(), e);
    }

    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(CGApplication::handleRxError);
    }

    /**
     * Method used to return the session manager, creating a new one when missing or expired
     * @return AnalyticsConstants
     */
    public synchronized AnalyticsConstants getSessionManager() {
        // A session is replaced both when none exists and when the existing one reports it has
        // expired, so callers always get a live one.
        if (this.sessionManager == null || this.sessionManager.isExpired()) {
            this.sessionManager = AnalyticsConstants.create(this);
        }
        return this.sessionManager;
    }

    /**
     * Method used to report crash of the application
     * @param ex - Throwable
     */
    public void reportCrash(Throwable ex) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
        ex.printStackTrace();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(this, ActivitySplashView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Exit code 1 ends the process straight after the splash screen is requested.
        System.exit(1);
    }

    /**
     * Method used to store a value in the session manager
     * @param value - String
     */
    public void storeValue(String value) {
        // Going through getSessionManager means an expired session is replaced before the value is
        // stored.
        AnalyticsConstants session = getSessionManager();
        session.store(value);
    }

    /**
     * Method used to launch the application
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug("application onCreate");

        // Must come first, since the steps below and later callers of getAppContext rely on it.
        appContext = this;

        // Goes through the override below, which lets this logger through because its class name
        // does not start with the filtered prefix.
        this.registerActivityLifecycleCallbacks(new LifecycleLogger());

        FirebaseApp.initializeApp(this);

        sessionManager = AnalyticsConstants.create(this);

        TooLargeTool.startLogging(this);

        MapsInitializer.initialize(appContext);

        // Removes any databases under these names on every launch; the Room database uses the
        // separate name engage_db_enc and is not touched.
        deleteDatabase("engage_db");
        deleteDatabase("Cookies.db");

        ModuleInitializer.initialize(this, 0);

        setupRxErrorHandler();

        // Routes every uncaught exception on threads without their own handler to reportCrash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> this.handleUncaughtException(thread, e));

        AppPreferences.initialize();
    }

    private static final class LifecycleLogger implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.debug("onActivityCreated:" + activity.getLocalClassName());
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.debug("onActivityDestroyed:" + activity.getLocalClassName());
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Logger.debug("onActivityPaused:" + activity.getLocalClassName());
        }
        @Override
        public void onActivityResumed(Activity activity) {
            Logger.debug("onActivityResumed:" + activity.getLocalClassName());
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger.debug("onActivitySaveInstanceState:" + activity.getLocalClassName());
        }
        @Override
        public void onActivityStarted(Activity activity) {
            Logger.debug("onActivityStarted:" + activity.getLocalClassName());
        }
        @Override
        public void onActivityStopped(Activity activity) {
            Logger.debug("onActivityStopped:" + activity.getLocalClassName());
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(final Application.ActivityLifecycleCallbacks callback) {
        // Callbacks whose class is under the measurement package prefix are silently not
        // registered; all others go to the platform as usual.
        if (!callback.getClass().getName().startsWith("com.google.android.gms.measurement.")) {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }
}
