/*
 * Contract for a media renderer that the player drives and can also send player messages to. It is
 * enabled with a configuration, formats and a SampleStream at a start position and offset, then
 * asked repeatedly to render at a playback position while it reports readiness, reading position
 * and end of stream. replaceStream swaps the stream without disabling, setCurrentStreamFinal marks
 * the last stream, and stop, disable and reset wind it down.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.DrmSession;

public interface PlayerRenderer extends PlayerMessage.Target {
   void disable();

   void enable(RendererConfiguration configuration, ItemSource[] formats, SampleStream stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException;

   RendererCapabilities getCapabilities();

   MediaClock getMediaClock();

   long getReadingPositionUs();

   SampleStream getStream();

   int getTrackType();

   boolean hasBeenReset();

   boolean hasReadStreamToEnd();

   boolean isReady();

   boolean isSourceReady();

   void maybeThrowError() throws DrmSession.DrmSessionException;

   void maybeThrowStreamError();

   void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

   void replaceStream(ItemSource[] formats, SampleStream stream, long offsetUs);

   void reset();

   void setCurrentStreamFinal(long positionUs) throws ExoPlaybackException;

   void setIndex(int index);

   void setPlaybackSpeed(float speed) throws ExoPlaybackException;

   void start();

   void stop();

   int getState();
}
