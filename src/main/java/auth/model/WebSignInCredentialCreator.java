/*
 * Rebuilds a WebSignInCredential from up to seven tagged fields written by its writeToParcel.
 * These include a nested u5_2 read with that class's CREATOR.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.firebase_auth_api.u5_2;

import safeparcel.ParcelReader;

public final class WebSignInCredentialCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        // The value readHeader returns bounds the loop, so reading stops at the end of this
        // object's fields.
        int end = ParcelReader.readHeader(parcel);
        // Every local starts null, so a field absent from the parcel reaches the constructor as
        // null.
        String idToken = null;
        String accessToken = null;
        String pendingToken = null;
        u5_2 webCredential = null;
        String sessionInfo = null;
        String providerIdValue = null;
        String signInMethod = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id. Ids outside 1 to 7 go to skipField,
            // and a repeated id keeps the last value read.
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    idToken = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    accessToken = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    pendingToken = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    // The nested object is decoded with u5_2.CREATOR, which must match how
                    // writeToParcel stored it at id 4.
                    webCredential = ParcelReader.readParcelable(parcel, header, u5_2.CREATOR);
                    break;
                case 5:
                    sessionInfo = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    providerIdValue = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    signInMethod = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        // Because this goes through the constructor, a missing idToken comes back as an empty
        // string, not null.
        return new WebSignInCredential(idToken,
                accessToken,
                pendingToken,
                webCredential,
                sessionInfo,
                providerIdValue,
                signInMethod);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new WebSignInCredential[size];
    }
}
