package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundleCreator  implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = c3.c_2.r(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            if ((65535 & readInt) != 2) {
                c3.c_2.q(parcel, readInt);
            } else {
                bundle = c3.c_2.a(parcel, readInt);
            }
        }
        c3.c_2.i(parcel, r);
        return new ParcelableBundle(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableBundle[i];
    }
}
