/*
 * Immutable record pairing an int index with a float start and end.
 */
package unnamed;

public class RangeEntry {
    public final float end;
    public final int index;
    public final float start;

    public RangeEntry(int index, float start, float end) {
        this.index = index;
        this.start = start;
        this.end = end;
    }
}
