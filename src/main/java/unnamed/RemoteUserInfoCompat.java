package unnamed;

import android.media.session.MediaSessionManager;

/**
 * Holds remote user details through the base class.
 */
final class RemoteUserInfoCompat extends RemoteUserInfoBase {

    RemoteUserInfoCompat(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        // The platform instance is created but not kept
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

}
