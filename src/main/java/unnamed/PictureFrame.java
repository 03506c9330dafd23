/*
 * Holds one picture attached to media metadata, with its type, MIME type, description, pixel size,
 * color depth, color count and raw bytes, as an immutable value. It travels through an Android
 * Parcel: writeToParcel writes the fields in a fixed order and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order. equals and hashCode cover
 * every field and compare the picture bytes by content. E and b0 pass this entry to
 * MetadataEntryUtil.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PictureFrame implements Metadata.Entry {

    /**
     * Android reads this static CREATOR to rebuild instances from a Parcel; newArray lets it
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<PictureFrame> CREATOR =
            new Parcelable.Creator<PictureFrame>() {

                @Override
                public PictureFrame createFromParcel(Parcel in) {
                    return new PictureFrame(in);
                }

                @Override
                public PictureFrame[] newArray(int size) {
                    return new PictureFrame[size];
                }
            };

    /** The type of the picture. */
    public final int pictureType;

    /** The MIME type of the picture data. */
    public final String mimeType;

    /** A description of the picture. */
    public final String description;

    /** The width of the picture in pixels. */
    public final int width;

    /** The height of the picture in pixels. */
    public final int height;

    /** The color depth of the picture in bits-per-pixel. */
    public final int bitsPerPixel;

    /**
     * For indexed-color pictures (e.g. GIF), the number of colors used, or 0 for non-indexed
     * pictures.
     */
    public final int colorCount;

    /** The binary picture data. */
    public final byte[] pictureData;

    public PictureFrame(
            int pictureType,
            String mimeType,
            String description,
            int width,
            int height,
            int bitsPerPixel,
            int colorCount,
            byte[] pictureData) {
        // The given byte array is stored as is, so later changes to it by the caller show through
        // pictureData.
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.bitsPerPixel = bitsPerPixel;
        this.colorCount = colorCount;
        this.pictureData = pictureData;
    }

    /* package */ PictureFrame(Parcel in) {
        // Reads follow exactly the order writeToParcel writes: type, MIME type, description,
        // width, height, depth, color count, then bytes; changing one side alone would shift every
        // later field.
        pictureType = in.readInt();
        mimeType = com.google.android.exoplayer2.util.b.h(in.readString());
        description = com.google.android.exoplayer2.util.b.h(in.readString());
        width = in.readInt();
        height = in.readInt();
        bitsPerPixel = in.readInt();
        colorCount = in.readInt();
        pictureData = com.google.android.exoplayer2.util.b.h(in.createByteArray());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PictureFrame other = (PictureFrame) obj;
        // Arrays.equals compares the picture bytes element by element, so two frames holding equal
        // data in different arrays are still equal.
        return pictureType == other.pictureType
                && mimeType.equals(other.mimeType)
                && description.equals(other.description)
                && width == other.width
                && height == other.height
                && bitsPerPixel == other.bitsPerPixel
                && colorCount == other.colorCount
                && Arrays.equals(pictureData, other.pictureData);
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares, using the usual 31 multiplier, so equal frames
        // always get equal hashes.
        int result = 17;
        result = 31 * result + pictureType;
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + bitsPerPixel;
        result = 31 * result + colorCount;
        result = 31 * result + Arrays.hashCode(pictureData);
        return result;
    }

    @Override
    public String toString() {
        // Only the MIME type and description are printed; dimensions and picture bytes are left
        // out.
        return "Picture: mimeType="
                + mimeType
                + ", description="
                + description;
    }

    // Parcelable

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pictureType);
        dest.writeString(mimeType);
        dest.writeString(description);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitsPerPixel);
        dest.writeInt(colorCount);
        dest.writeByteArray(pictureData);
    }

    @Override
    public ItemSource E() {
        // Delegates to MetadataEntryUtil with this entry.
        return MetadataEntryUtil.toFormat(this);
    }

    @Override
    public byte[] b0() {
        // Delegates to MetadataEntryUtil with this entry.
        return MetadataEntryUtil.toBytes(this);
    }
}
