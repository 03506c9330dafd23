/*
 * Reports an operation's outcome: a typed result, cancellation, or FacebookException.
 */
package unnamed;

import com.facebook.FacebookException;

public interface ResultCallback2<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException e);
}
