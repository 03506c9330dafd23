/*
 * Generic abstract type that only declares a callback interface receiving a Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {
    public interface ResultCallback {
        void onResult(Status status);
    }
}
