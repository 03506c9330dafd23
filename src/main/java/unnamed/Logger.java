/*
 * Static helpers that write each message to android.util.Log under the tag "Engage". Several names
 * share one level: log and info write at info, d and debug at debug, e, error and logError at
 * error, and warn at warning.
 */
package unnamed;

import android.util.Log;

/**
 * The app's static logging facade over android.util.Log, under one tag.
 */
public final class Logger {

    private static final String TAG = "Engage";

    /**
     * No instances; every method is static.
     */
    private Logger() {
    }

    public static void log(String message) {
        // String.valueOf writes a null message as the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        // Log.e adds the throwable's stack trace after the message.
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
