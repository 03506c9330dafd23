package unnamed;

import java.io.Serializable;

/**
 * One picture of the full-screen gallery: its absolute URL and an optional description. Handed to
 * the gallery screen in an ArrayList extra.
 */
public class GalleryImage implements Serializable {

    /**
     * Both fields are stored as given with no checks. The description may be null, since it is
     * optional.
     */
    private final String url;
    private final String description;

    public GalleryImage(String url, String description) {
        this.url = url;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
