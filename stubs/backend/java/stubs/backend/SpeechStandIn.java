// STAND-IN, not a speech engine: the voice bot's speech recognition and synthesis can't be had
// here, so this plain stand-in lets the project's code run. It "speaks" text as tones (one 80 ms
// sine tone per character, 20 ms of silence between them; 16 kHz, mono, 16-bit PCM) and
// "recognises" only audio made that way, by measuring each tone's frequency (half-periods between its zero crossings); silence or other
// sounds give no words.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public final class SpeechStandIn {
    public static final int SAMPLE_RATE = 16000;
    private static final String ALPHABET = " abcdefghijklmnopqrstuvwxyz0123456789?'.,";
    private static final int TONE = SAMPLE_RATE * 80 / 1000;
    private static final int GAP = SAMPLE_RATE * 20 / 1000;
    private static final int BASE_HZ = 500;
    private static final int STEP_HZ = 60;
    private static final int SILENT = 500;

    private SpeechStandIn() {
    }

    /** The text as 16-bit little-endian PCM samples. */
    public static byte[] speak(String text) {
        ByteBuffer out = ByteBuffer.allocate((TONE + GAP) * 2 * text.length()).order(ByteOrder.LITTLE_ENDIAN);
        for (char ch : text.toLowerCase(Locale.ROOT).toCharArray()) {
            int k = ALPHABET.indexOf(ch);
            if (k < 0) continue;
            double hz = BASE_HZ + STEP_HZ * k;
            for (int i = 0; i < TONE; i++) out.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE)));
            for (int i = 0; i < GAP; i++) out.putShort((short) 0);
        }
        byte[] pcm = new byte[out.position()];
        out.flip();
        out.get(pcm);
        return pcm;
    }

    /** The text as a WAV file. */
    public static byte[] speakWav(String text) {
        byte[] pcm = speak(text);
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(h.array());
        out.writeBytes(pcm);
        return out.toByteArray();
    }

    /** The words in a WAV file (16 kHz mono 16-bit PCM), or null when it isn't one. */
    public static String hearWav(byte[] wav) {
        if (wav.length < 44 || !new String(wav, 0, 4).equals("RIFF") || !new String(wav, 8, 4).equals("WAVE")) return null;
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getShort(20) != 1 || b.getShort(22) != 1 || b.getInt(24) != SAMPLE_RATE || b.getShort(34) != 16) return null;
        short[] samples = new short[(wav.length - 44) / 2];
        b.position(44);
        b.asShortBuffer().get(samples);
        return hear(samples);
    }

    /** Each run of sound is one character, told by its frequency (counted zero crossings). */
    static String hear(short[] samples) {
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < samples.length) {
            if (Math.abs(samples[i]) < SILENT && !loudAhead(samples, i)) {
                i++;
                continue;
            }
            int start = i;
            while (i < samples.length && (Math.abs(samples[i]) >= SILENT || loudAhead(samples, i))) i++;
            int length = i - start;
            if (length < TONE / 2) continue;
            int crossings = 0;
            int first = -1;
            int last = -1;
            for (int k = start + 1; k < i; k++) {
                if ((samples[k - 1] < 0) != (samples[k] < 0)) {
                    crossings++;
                    if (first < 0) first = k;
                    last = k;
                }
            }
            if (crossings < 2) continue;
            double hz = (crossings - 1) * SAMPLE_RATE / 2.0 / (last - first);
            int index = (int) Math.round((hz - BASE_HZ) / STEP_HZ);
            if (index >= 0 && index < ALPHABET.length()) text.append(ALPHABET.charAt(index));
        }
        return text.toString().trim();
    }

    /** A tone passes zero now and then: sound within the next 2 ms counts as the same run. */
    private static boolean loudAhead(short[] samples, int i) {
        for (int k = i; k < Math.min(samples.length, i + 32); k++) if (Math.abs(samples[k]) >= SILENT) return true;
        return false;
    }
}
