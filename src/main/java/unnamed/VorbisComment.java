/*
 * Holds one key and value pair of a Vorbis comment as a metadata entry, with equality and hashing
 * over both strings and a Parcel round trip that writes and then reads the key followed by the
 * value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vorbis comment.
 */
public final class VorbisComment implements Metadata.Entry {

  public final String key;
  public final String value;

  public VorbisComment(String key, String value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Compares exact runtime classes, so only another VorbisComment can be equal.
    if (obj == null || VorbisComment.class != obj.getClass()) {
      return false;
    }
    VorbisComment other = (VorbisComment) obj;
    return key.equals(other.key) && value.equals(other.value);
  }

  @Override
  public int hashCode() {
    // Gives 31 * (31 * 17 + key hash) + value hash, using the same two fields that equals
    // compares.
    int result = 17;
    result = 31 * result + key.hashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "VC: " + key + "=" + value;
  }

  // Parcelable implementation.

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads the strings back in this same order, so the two must stay in
    // step.
    dest.writeString(key);
    dest.writeString(value);
  }

  /**
   * Lets Android rebuild entries from a Parcel through the package-private constructor.
   */
  public static final Parcelable.Creator<VorbisComment> CREATOR =
      new Parcelable.Creator<VorbisComment>() {

        @Override
        public VorbisComment createFromParcel(Parcel in) {
          return new VorbisComment(in);
        }

        @Override
        public VorbisComment[] newArray(int size) {
          return new VorbisComment[size];
        }
      };

  VorbisComment(Parcel in) {
    key = com.google.android.exoplayer2.util.Util.castNonNull(in.readString());
    value = com.google.android.exoplayer2.util.Util.castNonNull(in.readString());
  }

  @Override
  public Format getWrappedMetadataFormat() {
    return MetadataEntryUtil.getWrappedMetadataFormat(this);
  }

  @Override
  public byte[] getWrappedMetadataBytes() {
    return MetadataEntryUtil.getWrappedMetadataBytes(this);
  }

}
