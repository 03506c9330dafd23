/*
 * Source of download progress. It gives out a tracker and registers progress listeners, optionally
 * delivered through a given Handler.
 */
package unnamed;

import android.os.Handler;

public interface DownloadProgressSource {
    ProgressObservable getTracker();
    void addListener(ProgressListener listener);
    void addListenerOnHandler(Handler handler, ProgressListener listener);

    interface ProgressListener {
        void onProgress(int downloadId, long getBytesDownloaded, long getTotalBytes);
    }

}
