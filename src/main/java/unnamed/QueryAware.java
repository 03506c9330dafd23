package unnamed;

/**
 * A fragment that keeps the search text of its screen and hands it on to the fragments it holds.
 */
public interface QueryAware {
    /**
     * Takes the screen's search text, which is passed on to the fragments held.
     */
    void setQuery(String query);

    /**
     * Returns the search text this fragment keeps.
     */
    String getQuery();
}
