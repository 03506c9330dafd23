/*
 * A plain enum with three constants and no fields or methods.
 */
package unnamed;

public enum DisplayMode {
    ALWAYS,

    ADAPTIVE,

    NEVER
}
