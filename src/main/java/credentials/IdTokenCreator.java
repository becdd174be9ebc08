/*
 * Rebuilds an IdToken from two string fields, id 1 and id 2, skipping every other field. Missing
 * fields leave null arguments.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            int i = 65535 & readInt;
            if (i == 1) {
                str = SafeParcelReader.createString(parcel, readInt);
            } else if (i != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str2 = SafeParcelReader.createString(parcel, readInt);
            }
        }
        // Confirms the reader stopped at the object's end before building the token.
        SafeParcelReader.ensureAtEnd(parcel, r);
        return new IdToken(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IdToken[i];
    }
}
