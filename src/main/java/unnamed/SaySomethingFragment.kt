/*
 * Lets the user hold a button to record speech, sends the recording through VoiceBotViewModel and
 * plays the audio file that comes back. A press checks the microphone permission and starts an
 * AudioRecord, and a background thread writes its bytes to a raw file. A release stops the
 * recorder, waits for that thread, converts the raw file to WAV and uploads it. When the upload's
 * LiveData delivers a file, startPlayback plays it, and PlaybackCompletionListener then shows the
 * answer view. isIdle decides whether a touch starts or stops recording, and the show*Ui methods
 * swap the label, the eyes, the repeat button and a looping animation for each stage.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVoiceChatBot
import com.capgemini.edge.capgeminiengage.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SaySomethingFragment : Fragment() {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private val recordRequestCode = 2150
    /**
     * The names are fixed, so each recording overwrites the previous files.
     */
    private val wavFileName = "SAY_SOMETHING_FILE.wav"
    private val rawFileName = "SAY_SOMETHING_FILE_RAW.wav"
    /**
     * Both paths stay empty until writeRecordingToFile sets them; wavFilePath is later replaced by
     * the path of the uploaded answer.
     */
    private var rawFilePath = ""
    private var wavFilePath = ""

    /**
     * Set false when recording or playback starts, and true again by showIdleUi and
     * PlaybackCompletionListener.
     */
    internal var isIdle: Boolean = true
    private var audioRecord: AudioRecord? = null
    /**
     * Shared with PlaybackCompletionListener, which stops and clears it.
     */
    internal var animationDrawable: AnimatedVectorDrawableCompat? = null
    /**
     * Polled by the writer loop on the recording thread; clearing it ends that loop.
     */
    private var recording = false
    private var recordingThread: Thread? = null
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        var tag = "FRAGMENT_SAY_SOMETHING"
        fun newInstance(): Fragment = SaySomethingFragment()
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(VoiceBotViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_say_something, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Results come back in the requested order, so index 0 is RECORD_AUDIO, and an empty
            // array, as on a cancelled request, counts as a denial. A grant starts nothing here;
            // the next press finds the permission and records.
            recordRequestCode -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                (activity as ActivityVoiceChatBot).showErrorDialog(R.string.voice_bot_permissions_denied_error)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        recording = false
        audioRecord?.release()
        mediaPlayer?.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTextStyling()

        // Press starts recording, release stops it
        requireView().findViewById<Button>(R.id.record_audio_btn)?.let {
            it.setOnTouchListener { _, event ->

                if (event.action == MotionEvent.ACTION_DOWN && isIdle) {
                    requestRecordPermission()
                }
                else if (event.action == MotionEvent.ACTION_UP && !isIdle) {
                    stopRecording()
                }

                false
            }
        }

        requireView().findViewById<Button>(R.id.repeat_btn)?.let {
            it.setOnClickListener {
                startPlayback()
            }
        }

        // A failed load returns the screen to idle and shows an error dialog; other states change
        // nothing here.
        viewModel.status.observe(viewLifecycleOwner, Observer { sd ->
            val activity = activity as ActivityVoiceChatBot?
            if (activity != null && sd != null) {
                if (sd.status == LoadState.FAILED) {
                    showListeningUi()
                    showIdleUi()
                    activity.showErrorDialog(R.string.voice_bot_load_error)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startPlayback() {
        // Sets isIdle to false and disables the record button while the answer plays.
        showRecordingUi();

        val mediaPlayer = MediaPlayer().apply {
            setDataSource(wavFilePath)
            try {
                prepare()
            } catch (e: IOException) {
                (activity as ActivityVoiceChatBot).showErrorDialog(R.string.voice_bot_play_error)
                Logger.error("displayTheAnswer() failed: ", e)
                showIdleUi()
                release()
                // Because apply is inline, this return leaves startPlayback itself, so no
                // completion listener is attached and the mediaPlayer field keeps its old value.
                return
            }
            isLooping = false

            start()
        }

        mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(mediaPlayer, this));
        this.mediaPlayer = mediaPlayer
    }

    private fun showAnimation(id: Int) {
        animationDrawable?.stop()

        // create can return null, which is why the later calls use ?.
        animationDrawable = AnimatedVectorDrawableCompat.create(requireActivity(), id)
        // Restart the animation whenever it ends so it loops
        animationDrawable.let {
            it?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    // Restarts whatever the field holds when this fires, so the loop ends once
                    // showIdleUi or the completion listener clears it.
                    animationDrawable?.start()
                }
            })
        }

        val animationView = requireView().findViewById<ImageView>(R.id.animation_view)
        animationView.setImageDrawable(animationDrawable)

        animationDrawable?.start()
    }

    /**
     * Called after an answer has played; it re-enables recording and offers the repeat button.
     */
    internal fun showAnswerUi() {
        val animationView = requireView().findViewById<ImageView>(R.id.animation_view)
        animationView.visibility = View.GONE

        val botEyesView = requireView().findViewById<ImageView>(R.id.voice_bot_eyes)
        botEyesView.visibility = View.VISIBLE

        val repeatBtnLayout = requireView().findViewById<LinearLayout>(R.id.repeat_btn_layout)
        repeatBtnLayout.visibility = View.VISIBLE

        view?.findViewById<Button>(R.id.record_audio_btn)?.let {
            it.isEnabled = true
        }
    }

    /**
     * The screen state while the answer plays. The repeat button is hidden, so it cannot be
     * pressed again during playback.
     */
    private fun showRecordingUi() {
        isIdle = false
        view?.findViewById<Button>(R.id.record_audio_btn)?.let {
            it.isEnabled = false
        }
        val mainLabel = requireView().findViewById<TextView>(R.id.voice_bot_main_label)
        mainLabel.text = resources.getString(R.string.voice_bot_listen_my_answer)

        val botEyesView = requireView().findViewById<ImageView>(R.id.voice_bot_eyes)
        botEyesView.visibility = View.GONE

        val repeatBtnLayout = requireView().findViewById<LinearLayout>(R.id.repeat_btn_layout)
        repeatBtnLayout.visibility = View.GONE

        val animationView = requireView().findViewById<ImageView>(R.id.animation_view)
        animationView.visibility = View.VISIBLE

        showAnimation(R.drawable.voice_bot_listening_animation)
    }

    /**
     * The screen state while the user is recorded; it leaves isIdle and the record button
     * unchanged.
     */
    private fun showListeningUi() {
        val mainLabel = requireView().findViewById<TextView>(R.id.voice_bot_main_label)
        mainLabel.text = resources.getString(R.string.voice_bot_listening)

        val botEyesView = requireView().findViewById<ImageView>(R.id.voice_bot_eyes)
        botEyesView.visibility = View.GONE

        val repeatBtnLayout = requireView().findViewById<LinearLayout>(R.id.repeat_btn_layout)
        repeatBtnLayout.visibility = View.GONE

        val animationView = requireView().findViewById<ImageView>(R.id.animation_view)
        animationView.visibility = View.VISIBLE

        showAnimation(R.drawable.voice_bot_speaking_animation)
    }

    /**
     * Clearing animationDrawable also ends the restart loop set up in showAnimation.
     */
    private fun showIdleUi() {
        isIdle = true
        view?.findViewById<Button>(R.id.record_audio_btn)?.let {
            it.isEnabled = true
        }
        val mainLabel = requireView().findViewById<TextView>(R.id.voice_bot_main_label)
        mainLabel.text = resources.getString(R.string.voice_bot_ask_me)

        val botEyesView = requireView().findViewById<ImageView>(R.id.voice_bot_eyes)
        botEyesView.visibility = View.VISIBLE

        val repeatBtnLayout = requireView().findViewById<LinearLayout>(R.id.repeat_btn_layout)
        repeatBtnLayout.visibility = View.GONE

        val animationView = requireView().findViewById<ImageView>(R.id.animation_view)
        animationView.visibility = View.GONE

        animationDrawable = null
    }

    private fun requestRecordPermission() {

        // Recording starts if RECORD_AUDIO is granted. Otherwise
        // all three permissions are requested together.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED) {
            Logger.debug("Permissions for recording has already been granted")
            startRecording()
        } else {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), recordRequestCode)
        }
    }

    private fun applyTextStyling() {
        val uiUtils = UiUtils(activity)
        uiUtils.applyLightFont(requireView().findViewById(R.id.voice_bot_main_label))
        uiUtils.applyMediumFont(requireView().findViewById(R.id.voice_bot_repeat_label))
    }

    private fun startRecording() {
        // Returns when RECORD_AUDIO is missing, matching the check in requestRecordPermission.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // A SecurityException from AudioRecord, for example when the permission is withdrawn after
        // the check, is only logged.
        try {
            showListeningUi()

            recording = true
            isIdle = false
            // WavAudioHelper supplies every recorder parameter and also sizes the read buffer in
            // writeRecordingToFile, so the recorder and the reader agree.
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, WavAudioHelper.getSampleRate(), WavAudioHelper.getChannelConfig(), WavAudioHelper.getAudioFormat(), WavAudioHelper.getBufferSize())
            audioRecord!!.startRecording()

            // Reading runs off the UI thread. The loop in writeRecordingToFile runs until
            // stopRecording clears recording.
            recordingThread = Thread(Runnable {
                try {
                    writeRecordingToFile()
                } catch (e: IOException) {
                    Logger.error("startRecording() failed: ", e)
                    // Views may only change on the UI thread; nothing runs if the fragment is no
                    // longer attached.
                    activity?.runOnUiThread { showIdleUi() }
                }
            })
            recordingThread!!.start()
        } catch (e: SecurityException) {
            Logger.warn( "no permission")
        }

    }

    /**
     * Runs when the record button is released: shows the processing state, ends capture, builds
     * the WAV file, uploads it and plays what the upload returns.
     */
    private fun stopRecording() {
        view?.findViewById<Button>(R.id.record_audio_btn)?.let {
            it.isEnabled = false
        }

        val mainLabel = requireView().findViewById<TextView>(R.id.voice_bot_main_label)
        mainLabel.text = resources.getString(R.string.voice_bot_i_am_processing)

        // Ends the writer loop, which lets the join below return.
        recording = false;

        showAnimation(R.drawable.voice_bot_loading_animation)

        // When audioRecord is null, the whole block is skipped, including conversion and upload.
        audioRecord?.run {
            try {
                stop()
                release()
            } catch (e: RuntimeException) {
                Logger.error("stopRecording() failed: ", e)
                showIdleUi()
            }

            // Waits until the writer thread has closed the raw file, so the file is complete and
            // both path fields are set before conversion.
            recordingThread?.join()
            WavAudioHelper.convertRawToWav(rawFilePath, wavFilePath)

            // When uploadRecording returns null, no observer is added and nothing plays.
            viewModel.uploadRecording(wavFilePath)?.observe(viewLifecycleOwner, Observer { file  ->
                animationDrawable?.stop()

                // The returned file replaces wavFilePath, so the repeat button replays the answer
                // and not the user's recording.
                wavFilePath = file?.absolutePath.toString()

                startPlayback()
            })
        }

        audioRecord = null
        recordingThread = null
    }

    /**
     * Runs on the recording thread. It returns at once if there is no context, leaving the path
     * fields as they were.
     */
    private fun writeRecordingToFile() {
        if (context?.filesDir == null) return

        // Kept in a say_something folder under the app's internal files directory, which is
        // created on first use.
        val dir = File("${context?.filesDir?.path}/say_something")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        rawFilePath = "${dir.path}/$rawFileName"
        wavFilePath = "${dir.path}/$wavFileName"

        // The file gets only the bytes read from AudioRecord; stopRecording later passes it to
        // WavAudioHelper.convertRawToWav.
        val fos = FileOutputStream(rawFilePath)

        // Copy raw audio data to the file until recording is stopped
        val data = ByteArray(WavAudioHelper.getBufferSize())
        while (recording) {
            audioRecord?.read(data, 0, WavAudioHelper.getBufferSize())
            fos.write(data)
        }

        fos.close()
    }
}
