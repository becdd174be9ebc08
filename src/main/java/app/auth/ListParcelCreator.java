/*
 * Rebuilds a j5_2 from a parcel that carries a typed list of ParcelEntry under field id 2.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.j5_2;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class ListParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = ParcelReader.readObjectEnd(parcel);
        ArrayList arrayList = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // Only id 2 is read. Every other field is skipped by its header.
            if ((65535 & readInt) != 2) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                // Each element is read through ParcelEntry.CREATOR. If id 2 is absent, j5_2
                // receives null.
                arrayList = ParcelReader.readTypedList(parcel, readInt, ParcelEntry.CREATOR);
            }
        }
        // Checks that the position ended at r before construction.
        ParcelReader.ensureAtEnd(parcel, r);
        return new j5_2(arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new j5_2[i];
    }
}
