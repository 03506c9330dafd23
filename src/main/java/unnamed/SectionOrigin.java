package unnamed;

/**
 * Where a section was opened from; the router reports it with the section code.
 */
public enum SectionOrigin {
    /**
     * ordinal() follows this order, so reordering changes any stored ordinal.
     */
    MENU,
    CARDSHOME,
    TILESHOME
}
