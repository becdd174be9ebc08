/*
 * Rebuilds a FacebookCredential from the access token stored as field 1.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FacebookCredentialCreator implements Parcelable.Creator {
    @NonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@NonNull Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accessToken = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id; every id other than 1 is skipped.
            switch (65535 & header) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1:
                    accessToken = SafeParcelReader.createString(parcel, header);
                    break;
            }
        }
        // Throws if reading did not end exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If field 1 never appeared, accessToken is still null and the constructor's non-empty
        // check throws.
        return new FacebookCredential(accessToken);
    }

    @NonNull
    public final Object[] newArray(int size) {
        return new FacebookCredential[size];
    }
}
