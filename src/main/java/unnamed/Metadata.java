package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.List;

/**
 * Immutable-size list of metadata entries; equality and hash follow entry order and contents.
 */
public final class Metadata implements Parcelable {
  /** A metadata entry. */
  public interface Entry extends Parcelable {

    ItemSource getFormat();

    byte[] getData();
  }

  private final Entry[] entries;

  /**
   * @param entries The entries in the metadata.
   */
  public Metadata(Entry... entries) {
    // The varargs array is kept as is, so a caller passing an array and later changing it changes
    // this metadata.
    this.entries = entries;
  }

  /**
   * @param entries The entries in the metadata.
   */
  public Metadata(List<? extends Entry> entries) {
    this.entries = new Entry[entries.size()];
    entries.toArray(this.entries);
  }

  /** Returns a copy of this metadata with the specified entries appended. */
  public Metadata withEntries(Entry... entries) {
    // No entries to add returns this same object rather than a copy.
    return entries.length == 0 ? this : new Metadata(Util.nullSafeArrayConcat(this.entries, entries));
  }

  /** Returns a copy of this metadata with the entries of {@code other} appended. */
  public Metadata plus(Metadata other) {
    // A null other returns this; otherwise its entries follow ours, e.g. sizes 2 and 3 give 5.
    return other == null ? this : withEntries(other.entries);
  }

  /** Returns the entry at position {@code index}. */
  public Entry get(int index) {
    return entries[index];
  }

  /** Returns the number of entries. */
  public int size() {
    return entries.length;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    Metadata other = (Metadata) obj;
    // Entries are compared with their own equals, position by position.
    return Arrays.equals(entries, other.entries);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(entries);
  }

  @Override
  public String toString() {
    String valueOf = String.valueOf(Arrays.toString(entries));
    return valueOf.length() != 0 ? "entries=".concat(valueOf) : new String("entries=");
  }

  // Parcelable implementation.

  Metadata(Parcel in) {
    // Must read in the same order writeToParcel writes: count first, then each entry.
    entries = new Entry[in.readInt()];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = in.readParcelable(Entry.class.getClassLoader());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(entries.length);
    for (Entry entry : entries) {
      // Each entry records its own class, so any Parcelable Entry type reads back.
      dest.writeParcelable(entry, 0);
    }
  }

  public static final Parcelable.Creator<Metadata> CREATOR =
      new Parcelable.Creator<Metadata>() {

        @Override
        public Metadata createFromParcel(Parcel in) {
          return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
          return new Metadata[size];
        }
      };
}
