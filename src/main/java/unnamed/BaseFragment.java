package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: holds the root view that subclasses inflate and reports loading to
 * a listener, so a host showing several fragments can keep one loading indicator up until all of
 * them have finished.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Receives the loading state of a fragment.
     */
    public interface LoadingListener {
        void onLoadingStarted();

        void onLoadingFinished();
    }

    /**
     * Set by subclasses when they inflate, and null before that.
     */
    protected View rootView;

    /**
     * One listener at a time: a new one replaces the old. Without a listener, showLoading and
     * hideLoading do nothing.
     */
    private LoadingListener loadingListener;

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Calls are not counted here, so matching starts to finishes is up to the listener.
     */
    public void showLoading() {
        if (loadingListener != null) {
            loadingListener.onLoadingStarted();
        }
    }

    public void hideLoading() {
        if (loadingListener != null) {
            loadingListener.onLoadingFinished();
        }
    }
}
