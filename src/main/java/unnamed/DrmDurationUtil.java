/*
 * Reads a DRM session's key status map and turns two of its entries into longs, substituting
 * C.TIME_UNSET for each entry that is absent or not a number.
 */
package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

/** Contains utility methods for DRM durations. */
public final class DrmDurationUtil {
  
  /** Returns the remaining license and playback durations of a DRM session. */
  public static Pair<Long, Long> getRemainingDurations(DrmSession<?> drmSession) {
    Map<String, String> keyStatus = drmSession.queryKeyStatus();
    // A session with no key status yields null instead of a pair, so callers must check for null.
    if (keyStatus == null) {
      return null;
    }
    Long licenseDuration =
            parseLongOrDefault(
                    keyStatus.get("LicenseDurationRemaining"), C.TIME_UNSET);
    Long playbackDuration =
            parseLongOrDefault(
                    keyStatus.get("PlaybackDurationRemaining"), C.TIME_UNSET);
    return new Pair<>(licenseDuration, playbackDuration);
  }
  
  /**
   * Null and unparsable strings both return defaultValue, so the method never throws.
   */
  private static long parseLongOrDefault(String str, long defaultValue) {
    if (str != null) {
      try {
        return Long.parseLong(str);
      } catch (NumberFormatException e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }
}
