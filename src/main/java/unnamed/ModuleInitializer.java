package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Sets up WorkManager (used for the SSO token refresh) with the given minimum log level, unless
 * its own start-up provider already did.
 */
public final class ModuleInitializer {

    private ModuleInitializer() {
    }

    public static void initialize(Context context, int minimumLoggingLevel) {
        try {
            // WorkManager.getInstance throws IllegalStateException until WorkManager has been
            // initialized. Only in that case does the catch set it up with this log level.
            WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder()
                    .setMinimumLoggingLevel(minimumLoggingLevel)
                    .build());
        }
    }
}
