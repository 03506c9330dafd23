/*
 * Represents an ID3 "PRIV" frame that holds an owner string and a raw byte payload and can be
 * passed through an Android Parcel. Equality and hashing cover both fields, comparing the payload
 * by content. toString shows only the inherited b_3 value and the owner.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

public final class PrivFrame extends Id3Frame {

    public static final Parcelable.Creator<PrivFrame> CREATOR;

    public final String owner;

    public final byte[] data;

    static {
        CREATOR = new Parcelable.Creator<PrivFrame>() {
            @Override
            public PrivFrame createFromParcel(Parcel parcel) {
                return new PrivFrame(parcel);
            }

            @Override
            public PrivFrame[] newArray(int i) {
                return new PrivFrame[i];
            }
        };
    }

    public PrivFrame(String str, byte[] bArr) {
        super("PRIV");
        this.owner = str;
        this.data = bArr;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PrivFrame.class != obj.getClass()) {
            return false;
        }
        PrivFrame privFrame = (PrivFrame) obj;
        // The payload is compared by content with Arrays.equals, and the owner through Util.c.
        return Util.c(this.owner, privFrame.owner) && Arrays.equals(this.data, privFrame.data);
    }

    @Override
    public int hashCode() {
        String str = this.owner;
        int i = 0;
        if (str != null) {
            i = str.hashCode();
        }
        // Example: a null owner and null data give (0 + 527) * 31 + 0 = 16337.
        return ((i + 527) * 31) + Arrays.hashCode(this.data);
    }

    @Override
    public String toString() {
        String str = this.b_3;
        String str2 = this.owner;
        int length = String.valueOf(str).length();
        // The 8 reserves room for ": owner=". String.valueOf turns a null part into "null", so its
        // length still counts.
        StringBuilder sb = new StringBuilder(length + 8 + String.valueOf(str2).length());
        sb.append(str);
        sb.append(": owner=");
        sb.append(str2);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The owner is written first and the data second, and the Parcel constructor reads them in
        // that same order, so both must stay in step.
        parcel.writeString(this.owner);
        parcel.writeByteArray(this.data);
    }

    PrivFrame(Parcel parcel) {
        super("PRIV");
        this.owner = Util.h(parcel.readString());
        this.data = Util.h(parcel.createByteArray());
    }
}
