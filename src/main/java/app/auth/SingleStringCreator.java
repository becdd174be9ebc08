/*
 * Rebuilds a SingleStringInfo from a parcel that carries one string under field id 1.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class SingleStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = ParcelReader.readObjectEnd(parcel);
        String str = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // Every field except id 1 is skipped. If id 1 is missing, the info is built with null.
            if ((65535 & readInt) != 1) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                str = ParcelReader.readString(parcel, readInt);
            }
        }
        // Reading must end at r before the object is created.
        ParcelReader.ensureAtEnd(parcel, r);
        return new SingleStringInfo(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SingleStringInfo[i];
    }
}
