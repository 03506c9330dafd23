/*
 * Locates a facebook_ml directory under the app's files directory and turns text into fixed-length
 * arrays of byte values. Each method returns null at once when CrashGuard.isCrashing reports this
 * class. Any Throwable is passed to CrashGuard.handleThrowable and also yields null, so callers
 * must handle null.
 */
package unnamed;

import android.text.TextUtils;

import com.facebook.FacebookSdk;

import java.io.File;
import java.nio.charset.Charset;

public class MlFiles {
    public static File getMlDirectory() {
        if (CrashGuard.isCrashing(MlFiles.class)) {
            return null;
        }
        try {
            File file = new File(FacebookSdk.getApplicationContext().getFilesDir(), "facebook_ml/");
            // mkdirs also creates missing parent directories; if creation fails, the method
            // returns null rather than throwing.
            if (file.exists() || file.mkdirs()) {
                return file;
            }
            return null;
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, MlFiles.class);
            return null;
        }
    }

    static String normalizeWhitespace(String str) {
        if (CrashGuard.isCrashing(MlFiles.class)) {
            return null;
        }
        try {
            // Trimming first keeps split from producing an empty leading token; for example, "
            // a\n  b " becomes "a b".
            return TextUtils.join(" ", str.trim().split("\\s+"));
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, MlFiles.class);
            return null;
        }
    }

    /**
     * Normalises whitespace, encodes the text as UTF-8, copies up to i bytes as values 0 to 255
     * and fills the rest with zeros. For example, "a  b" with i=5 gives [97,32,98,0,0]; longer
     * text is cut at i, and a null string yields null.
     */
    static int[] toPaddedBytes(String str, int i) {
        if (CrashGuard.isCrashing(MlFiles.class)) {
            return null;
        }
        try {
            int[] iArr = new int[i];
            byte[] bytes = normalizeWhitespace(str).getBytes(Charset.forName("UTF-8"));
            for (int i2 = 0; i2 < i; i2++) {
                if (i2 < bytes.length) {
                    iArr[i2] = bytes[i2] & 255;
                } else {
                    iArr[i2] = 0;
                }
            }
            return iArr;
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, MlFiles.class);
            return null;
        }
    }
}
