/*
 * Rebuilds a CredentialPickerConfig from tagged parcel fields: three booleans, an int and a
 * version. The constructor takes them in the order id 1000, 1, 2, 3, 4, not in the order of the
 * variables.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

import safeparcel.ParcelReader;

public final class CredentialPickerConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = ParcelReader.readObjectEnd(parcel);
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        // If id 1000 is missing, the version stays 0. If id 4 is missing, i2 stays 0.
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            int i3 = 65535 & readInt;
            if (i3 == 1) {
                // Id 1 fills z3, the second constructor argument. Id 3 fills z, the fourth.
                z3 = ParcelReader.readBoolean(parcel, readInt);
            } else if (i3 == 2) {
                z2 = ParcelReader.readBoolean(parcel, readInt);
            } else if (i3 == 3) {
                z = ParcelReader.readBoolean(parcel, readInt);
            } else if (i3 == 4) {
                i2 = ParcelReader.readInt(parcel, readInt);
            } else if (i3 != 1000) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                i = ParcelReader.readInt(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, r);
        return new CredentialPickerConfig(i, z3, z2, z, i2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CredentialPickerConfig[i];
    }
}
