/*
 * Holds int identifier constants, one per attribute name, all public static final so that callers
 * can refer to them by name.
 */
package unnamed;

public final class AttrIdentifiers {
    public static final int alpha = 2130968619;
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130968937;
    public static final int fontProviderAuthority = 2130968939;
    public static final int fontProviderCerts = 2130968940;
    public static final int fontProviderFetchStrategy = 2130968941;
    public static final int fontProviderFetchTimeout = 2130968942;
    public static final int fontProviderPackage = 2130968943;
    public static final int fontProviderQuery = 2130968944;
    public static final int fontStyle = 2130968945;
    public static final int fontVariationSettings = 2130968946;
    public static final int fontWeight = 2130968947;
    public static final int keylines = 2130968999;
    public static final int layout_anchor = 2130969012;
    public static final int layout_anchorGravity = 2130969013;
    public static final int layout_behavior = 2130969014;
    public static final int layout_dodgeInsetEdges = 2130969059;
    public static final int layout_insetEdge = 2130969071;
    public static final int layout_keyline = 2130969072;
    public static final int statusBarBackground = 2130969321;
    public static final int ttcIndex = 2130969472;

    static {
        // This value is assigned here rather than where it is declared, so unlike the other fields
        // it is not a compile-time constant. Other classes read it at run time instead of having
        // the number copied into them when they are compiled.
        coordinatorLayoutStyle = 2130968818;
    }
}
