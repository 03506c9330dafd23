package unnamed;

/**
 * A list fragment that filters what it shows by the search text of its screen.
 */
public interface SearchableFragment {
    /**
     * Called with the screen's search text to filter the list shown.
     */
    void search(String query);
}
