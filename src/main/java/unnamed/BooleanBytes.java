package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Encodes a boolean as a single-byte array wrapped in a singleton list.
 */
public final class BooleanBytes {

    /**
     * Always returns one element holding 1 for true and 0 for false; the singleton list cannot be
     * resized.
     */
    public static List<byte[]> encodeBoolean(boolean value) {
        return Collections.singletonList(new byte[] { (byte)(value ? 1 : 0) });
    }
}
