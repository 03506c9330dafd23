package unnamed;

/**
 * One step of an engagement's progress: its status code (1 not started, 2 in progress, 3 finished)
 * and the action it describes.
 */
public class ProgressStatus {

    public int statusCode;
    public String label;

    /**
     * No check is made that statusCode is 1, 2 or 3.
     */
    public ProgressStatus(int statusCode, String label) {
        this.statusCode = statusCode;
        this.label = label;
    }
}
