/*
 * Records which stack frames of a crash map to something other than c.d.Unknown, saves them as a
 * CrashReport file, and uploads reports saved earlier. enable sets the static flag that
 * handleCrash checks, so any throwable passed in before enable is ignored. Reports are saved only
 * while f.j() holds, and calling enable while f.j() holds also sends stored reports. Each stored
 * report becomes one request in a single batch, and its file is deleted only after its own
 * response signals success.
 */
package unnamed;

import com.facebook.f;
import com.facebook.internal.c;
import com.facebook.j;
import com.facebook.k;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashShieldHandler {

  private static boolean enabled;

  public static void enable() {
    enabled = true;
    if (f.j()) {
      sendStoredReports();
    }
  }

  public static void handleCrash(Throwable e) {
    if (!enabled) {
      return;
    }
    // A set keeps each name once, so five frames that all map to the same value still produce a
    // single entry in the saved array.
    Set<String> crashedSet = new HashSet<>();
    for (StackTraceElement element : e.getStackTrace()) {
      c.d feature = c.d(element.getClassName());
      if (feature != c.d.Unknown) {
        c.c(feature);
        crashedSet.add(feature.toString());
      }
    }
    // A crash whose frames all map to Unknown saves nothing.
    if (f.j() && !crashedSet.isEmpty()) {
      CrashReport.builder
          .build(new JSONArray(crashedSet))
          .save();
    }
  }

  private static void sendStoredReports() {
    if (FeatureToggles.isRestricted()) {
      return;
    }
    final File[] crashReports =
        CrashReportStore.listReports();

    final List<com.facebook.h> requests = new ArrayList<>();
    for (final File reportFile : crashReports) {
      final CrashReport report = CrashReport.builder.load(reportFile);
      // Invalid reports are skipped without a request and stay on disk.
      if (!report.isValid()) {
        continue;
      }
      final JSONObject params = new JSONObject();
      try {
        params.put("crash_shield", report.toString());
        requests.add(
            com.facebook.h.K(
                null,
                String.format("%s/instruments", f.f()),
                params,
                new com.facebook.h.e() {
                  @Override
                  public void a(k response) {
                    try {
                      // The file is removed only when the response has no error and its body has
                      // success set to true; a JSON failure leaves the file for a later attempt.
                      if (response.g() == null
                          && response.h().getBoolean("success")) {
                        report.delete();
                      }
                    } catch (JSONException e) {
                    }
                  }
                }
            )
        );
      } catch (JSONException e) {
      }
    }
    // Skips executing the batch when no valid report produced a request.
    if (requests.isEmpty()) {
      return;
    }
    new j(requests).k();
  }
}
