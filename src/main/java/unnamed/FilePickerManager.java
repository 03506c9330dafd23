package unnamed;

/**
 * Implemented by the screen that hosts a file form field; it opens the system file picker and
 * hands the chosen file back to the field.
 */
public interface FilePickerManager {
    /**
     * Returns nothing; the chosen file reaches the field later, through the host.
     */
    void openFilePicker();
}
