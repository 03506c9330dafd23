package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of external responses (the video service's video info), keyed by request URL,
 * kept for the life of the process.
 */
public class ResponseCache {

    private static final ResponseCache INSTANCE = new ResponseCache();
    /**
     * A plain HashMap with no locking. Callers read and write it directly.
     */
    private final Map<String, Object> responses = new HashMap<>();

    private ResponseCache() {
    }

    public static ResponseCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live map. Nothing here ever removes an entry.
     */
    public Map<String, Object> getResponses() {
        return responses;
    }
}
