package unnamed;

/**
 * Map helpers: company settings keep coordinates as whole numbers of millionths of a degree.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /** 40416800 gives 40.4168. */
    public static double toCoordinate(int millionths) {
        // A longitude of ±180000000 fits in an int; one unit is about 0.11 m.
        return millionths / 1_000_000d;
    }
}
