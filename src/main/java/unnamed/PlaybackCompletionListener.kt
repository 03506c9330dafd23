/*
 * When playback ends, stops and releases the player, stops and clears the fragment's animation,
 * then shows its answer view and marks it idle.
 */
package unnamed

import android.media.MediaPlayer

internal class PlaybackCompletionListener(private val mediaPlayer: MediaPlayer, private val fragment: SaySomethingFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        mediaPlayer.stop()
        mediaPlayer.release()
        fragment.animationDrawable?.stop()
        fragment.animationDrawable = null
        fragment.showAnswerUi()
        fragment.isIdle = true
    }
}
