/*
 * Callback that receives the timing and format details of a rendered video frame.
 */
package unnamed;

import android.media.MediaFormat;

public interface FrameRenderListener {

  void onFrameRendered(
      long presentationTimeUs, long releaseTimeNs, wf0 format, MediaFormat mediaFormat);
}
