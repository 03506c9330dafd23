/*
 * Checks a permission in two stages: first the platform check for the given pid and uid, then, if
 * the permission maps to an app op, that op for the package. Returns 0 when granted, -1 when the
 * platform check fails or no package is found, and -2 when the op is refused.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static int checkPermissionForProcess(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String permissionToOp = AppOpsHelper.permissionToOp(permission);
        if (permissionToOp == null) {
            return 0;
        }
        // With no package name, the first package under the uid is checked.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        return AppOpsHelper.checkOp(context, permissionToOp, packageName) != 0 ? -2 : 0;
    }

    public static int checkOwnPermission(Context context, String permission) {
        return checkPermissionForProcess(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }

}
