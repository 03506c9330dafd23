/*
 * Runs three checks in order and stops at the first hit. It checks the build tags first, then
 * whether any listed su path exists, then whether any listed package is installed, using UiUtils.
 * It returns false only when all three checks find nothing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a test-keys build, an su binary on one of the usual paths,
 * or an installed superuser manager.
 */
public final class RootUtils {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    private static final String[] SU_PACKAGES = {
            "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser",
            "com.topjohnwu.magisk"
    };

    private RootUtils() {
    }

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        // Null tags count as no hit.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // File.exists only reports what this process can see, so a path it cannot reach counts
            // as absent.
            if (new File(path).exists()) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : SU_PACKAGES) {
            if (UiUtils.isPackageInstalled(name, packageManager)) {
                return true;
            }
        }
        return false;
    }
}
