/*
 * Fixes a set of tracks from one TrackGroup, ordered by descending Format.f, and answers
 * position-based lookups for format and track index. The constructor sorts the formats first and
 * then derives trackIndices from the sorted order, so position i in both arrays refers to the same
 * track. Equality and hashing use only the group reference and the index array, and the playback
 * hooks default to no-ops that subclasses may override.
 */
package unnamed;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;
import java.util.Comparator;

public abstract class BaseTrackSelection implements TrackSelection {

    /**
     * Orders formats by f from largest to smallest: for f values 800 and 300 it returns 300 - 800
     * = -500, so the 800 format sorts first.
     */
    private static final class BitrateDescendingComparator implements Comparator<Format> {
        @Override
        public int compare(Format format1, Format format2) {
            return format2.f - format1.f;
        }
    }

    protected final int trackCount;
    private final Format[] formats;
    protected final int[] trackIndices;
    private int cachedHashCode;
    protected final TrackGroup trackGroup;

    public BaseTrackSelection(TrackGroup group, int... tracks) {
        int i;
        Assertions.f(tracks.length > 0);
        this.trackGroup = Assertions.e(group);
        this.trackCount = tracks.length;
        this.formats = new Format[this.trackCount];
        for (i = 0; i < tracks.length; i++) {
            this.formats[i] = group.a(tracks[i]);
        }
        Arrays.sort(this.formats, new BitrateDescendingComparator());
        this.trackIndices = new int[this.trackCount];
        // The indices come from group.b applied to the sorted formats, not from the caller's
        // array, so their order follows the sort.
        for (i = 0; i < this.trackCount; i++) {
            this.trackIndices[i] = group.b(this.formats[i]);
        }
        long[] trackTimes = new long[this.trackCount];
    }

    @Override
    public final Format b(int index) {
        return this.formats[index];
    }

    @Override
    public final int c(int index) {
        return this.trackIndices[index];
    }

    @Override
    public final TrackGroup d() {
        return this.trackGroup;
    }

    @Override
    public final Format e() {
        // Returns the format at whatever position g() reports.
        return this.formats[g()];
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseTrackSelection other = (BaseTrackSelection) obj;
        // The group is compared by reference, which matches the identity hash used in hashCode.
        if (!(this.trackGroup == other.trackGroup && Arrays.equals(this.trackIndices, other.trackIndices))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // A computed hash of exactly 0 is not remembered and is recomputed on each call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = (System.identityHashCode(this.trackGroup) * 31) + Arrays.hashCode(this.trackIndices);
        }
        return this.cachedHashCode;
    }

    @Override
    public final int length() {
        return this.trackIndices.length;
    }

    @Override
    public void a() {
    }

    @Override
    public void f() {
    }

    @Override
    public void h(float playbackSpeed) {
    }

    @Override
    public void i() {
        ie2.a(this);
    }
}
