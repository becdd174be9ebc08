/*
 * Rebuilds a ParcelableBundle from a parcel written by its writeToParcel. It reads fields until it
 * reaches the end position that the object header reports.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundleCreator  implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // The low 16 bits of the field header hold the field id. Only id 2 is read as the
            // bundle and any other field is skipped, so a parcel without field 2 yields a wrapper
            // around null. If field 2 occurs twice, the last one wins.
            if ((65535 & readInt) != 2) {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                bundle = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createBundle(parcel, readInt);
            }
        }
        // Checks that reading stopped exactly at the end position from the header.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, r);
        return new ParcelableBundle(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableBundle[i];
    }
}
