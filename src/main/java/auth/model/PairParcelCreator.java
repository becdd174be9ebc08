/*
 * Reads two string fields, ids 1 and 2, from a parcel and pairs them into a GenericCredential.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class PairParcelCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel in) {
        int end = ParcelReader.readHeader(in);
        String K = null;
        String V = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The field id is the low 16 bits of the header. Other ids go to skipField, and a
            // missing field leaves K or V null.
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(in, header);
                    break;
                case 1:
                    K = ParcelReader.readString(in, header);
                    break;
                case 2:
                    V = ParcelReader.readString(in, header);
                    break;
            }
        }
        // The final position is checked against end before the GenericCredential is created.
        ParcelReader.checkEnd(in, end);
        return new GenericCredential(K, V);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new GenericCredential[size];
    }
}
