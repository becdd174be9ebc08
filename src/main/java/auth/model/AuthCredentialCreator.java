/*
 * Reads a seven-field object from a parcel: a provider, an id token, sign-in and linking flags, an
 * email, a request type and a tenant id. It hands the values, in field-id order, to the a_2
 * constructor in com.google.firebase.auth.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class AuthCredentialCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        // The value readHeader returns is used as the end of this object's fields, so the loop
        // leaves any data after this object for the caller.
        int end = ParcelReader.readHeader(parcel);
        String provider = null;
        String idToken = null;
        boolean signIn = false;
        String email = null;
        boolean linking = false;
        String requestTypeInternal = null;
        String tenantId = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header. Unknown ids go to skipField, missing
            // ones keep the null or false defaults above, and a repeated id keeps the last value
            // read.
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    provider = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    idToken = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    signIn = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    email = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    linking = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    requestTypeInternal = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    tenantId = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        // The final position is checked against end before the result is built.
        ParcelReader.checkEnd(parcel, end);
        return new com.google.firebase.auth.a_2(provider,
                idToken,
                signIn,
                email,
                linking,
                requestTypeInternal,
                tenantId);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new com.google.firebase.auth.a_2[size];
    }
}
