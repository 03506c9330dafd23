package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The voice bot's recording format (16 kHz, mono, 16-bit PCM) and the conversion of a raw capture
 * into a WAV file.
 */
object WavAudioHelper {
    private const val SAMPLE_RATE = 16000
    private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
    private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

    @JvmStatic
    fun getSampleRate(): Int = SAMPLE_RATE

    @JvmStatic
    fun getChannelConfig(): Int = CHANNEL_CONFIG

    @JvmStatic
    fun getAudioFormat(): Int = AUDIO_FORMAT

    /** The recorder's minimum buffer, at least one 20 ms frame. */
    @JvmStatic
    fun getBufferSize(): Int = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT), SAMPLE_RATE / 50 * 2)

    /** Writes the raw PCM capture as a WAV file (a 44-byte RIFF header, then the samples). */
    @JvmStatic
    fun convertRawToWav(rawFilePath: String, wavFilePath: String) {
        val pcm = File(rawFilePath).readBytes()
        val byteRate = SAMPLE_RATE * 2
        DataOutputStream(FileOutputStream(wavFilePath)).use { out ->
            out.writeBytes("RIFF")
            out.writeInt(Integer.reverseBytes(36 + pcm.size))
            out.writeBytes("WAVEfmt ")
            out.writeInt(Integer.reverseBytes(16))
            out.writeShort(java.lang.Short.reverseBytes(1).toInt())
            out.writeShort(java.lang.Short.reverseBytes(1).toInt())
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE))
            out.writeInt(Integer.reverseBytes(byteRate))
            out.writeShort(java.lang.Short.reverseBytes(2).toInt())
            out.writeShort(java.lang.Short.reverseBytes(16).toInt())
            out.writeBytes("data")
            out.writeInt(Integer.reverseBytes(pcm.size))
            out.write(pcm)
        }
    }
}
