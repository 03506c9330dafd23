/*
 * Holds one partial wake lock that is acquired only while both enabled and active are true; each
 * setter stores its flag and reapplies that rule.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

final class WakeLockManager {
    private boolean active;
    private boolean enabled;
    private PowerManager.WakeLock wakeLock;

    /**
     * The lock is not reference counted, so one release undoes any number of acquire calls.
     */
    public WakeLockManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
        this.wakeLock.setReferenceCounted(false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateWakeLock();
    }

    /**
     * Acquires the lock with no timeout, so it stays held until either flag is turned off.
     */
    @SuppressLint("WakelockTimeout")
    private void updateWakeLock() {
        if (this.wakeLock != null) {
            if (!this.enabled || !this.active) {
                this.wakeLock.release();
            } else {
                this.wakeLock.acquire();
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        updateWakeLock();
    }
}
