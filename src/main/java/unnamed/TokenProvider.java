package unnamed;

import java.util.List;

/**
 * Supplies values for a URL; a listener is attached through setListener.
 */
public interface TokenProvider {
    /**
     * @param url the url of the call
     * @return the values for the given url.
     */
    List<String> fetchValues(final String url);

    /**
     * Sets the listener.
     *
     * @param listener the listener.
     */
    void setListener(TokenListener listener);
}
