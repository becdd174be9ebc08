/*
 * Rebuilds an IdToken from two string fields, id 1 and id 2, skipping every other field. Missing
 * fields leave null arguments.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

import safeparcel.ParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = ParcelReader.readObjectEnd(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            int i = 65535 & readInt;
            if (i == 1) {
                str = ParcelReader.readString(parcel, readInt);
            } else if (i != 2) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                str2 = ParcelReader.readString(parcel, readInt);
            }
        }
        // Confirms the reader stopped at the object's end before building the token.
        ParcelReader.ensureAtEnd(parcel, r);
        return new IdToken(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IdToken[i];
    }
}
