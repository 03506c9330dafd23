/*
 * Declares the contract for a media player: transport commands such as play-when-ready, seek,
 * repeat and shuffle, and reads of state, position, buffering, timeline, windows, track groups and
 * renderers. It also covers registering Listener callbacks. Video surfaces, video, frame, metadata
 * and text outputs sit behind getVideoOutput. Track add and remove notifications sit behind
 * getTrackInfoListener. Errors are available by pull through getPlaybackError and by push through
 * Listener.onPlayerError, both typed with ExoPlayer's ExoPlaybackException.
 */
package unnamed;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlaybackControls {

    /**
     * Push notifications of player changes. Timeline and state changes each come in two forms: the
     * deprecated timeline callback also carries a manifest, and onPlayerStateChanged pairs the
     * state with playWhenReady.
     */
    interface Listener {

        /**
         * Kept beside onTimelineUpdated, which carries the same timeline and reason without the
         * manifest.
         */
        @Deprecated
        void onTimelineChanged(ed2 timeline, Object manifest, int reason);

        void onTimelineUpdated(ed2 timeline, int reason);

        void onTracksChanged(ce2 trackGroups, ke2 trackSelections);

        void onIsLoadingChanged(boolean isLoading);

        void onIsPlayingChanged(boolean isPlaying);

        /**
         * Combines both values in one call, while onPlaybackStateChanged reports the state alone.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlaybackStateChanged(int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(kk1 playbackParameters);

        void onSeekProcessed();
    }

    /**
     * Each attach call has a matching detach that takes the same object: surface, SurfaceView,
     * TextureView, video listener, frame listener or text output.
     */
    interface VideoOutput {

        void setVideoSurface(Surface surface);

        void setVideoSurfaceView(SurfaceView surfaceView);

        void clearVideoSurface(Surface surface);

        void clearVideoSurfaceView(SurfaceView surfaceView);

        void setVideoTextureView(TextureView textureView);

        void clearVideoTextureView(TextureView textureView);

        void addVideoListener(qk2 listener);

        void removeVideoListener(qk2 listener);

        void addFrameRenderListener(FrameRenderListener listener);

        void removeFrameRenderListener(FrameRenderListener listener);

        /**
         * Metadata outputs have an add method here but no matching remove.
         */
        void addMetadataOutput(mk2 output);

        void addTextOutput(uq output);

        void removeTextOutput(uq output);
    }

    /**
     * Notified as hc2 sources are added to or removed from the player.
     */
    interface TrackListener {

        void onTrackAdded(hc2 source);

        void onTrackRemoved(hc2 source);
    }

    VideoOutput getVideoOutput();

    TrackListener getTrackInfoListener();

    boolean isLoading();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /**
     * Seeks by window index rather than by period. getCurrentWindowIndex and getCurrentPeriodIndex
     * report the two separately.
     */
    void seekTo(int windowIndex, long position);

    ExoPlaybackException getPlaybackError();

    int getRepeatMode();

    void setRepeatMode(int repeatMode);

    boolean getShuffleModeEnabled();

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    int getPlaybackState();

    boolean hasPrevious();

    boolean hasNext();

    boolean isPlaying();

    kk1 getPlaybackParameters();

    Looper getApplicationLooper();

    ce2 getCurrentTrackGroups();

    ke2 getCurrentTrackSelections();

    int getRendererCount();

    int getRendererType(int index);

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    long getTotalBufferedDuration();

    int getBufferedPercentage();

    boolean isCurrentWindowSeekable();

    int getCurrentWindowIndex();

    int getNextWindowIndex();

    int getPreviousWindowIndex();

    ed2 getCurrentTimeline();

    /**
     * Listeners added here receive the Listener callbacks until passed to removeListener.
     */
    void addListener(Listener listener);

    void removeListener(Listener listener);

    int getVolumeLevel();

    long getContentPosition();

    int getCurrentPeriodIndex();
}
