/*
 * Rebuilds a StsToken from four tagged fields: access token, refresh token, expiration time and
 * token type.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class StsTokenCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        // Defaults for absent fields: 0 for the expiration time and null for each string.
        long expirationTime = 0L;
        String accessToken = null;
        String refreshToken = null;
        String tokenType = null;
        // The value readHeader returns bounds the loop, so only this object's fields are read.
        int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header give the field id. Fields may arrive in any order,
            // unknown ids go to skipField, and a repeated id keeps its last value.
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    accessToken = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    refreshToken = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    expirationTime = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    tokenType = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        // The arguments follow the field ids 1 to 4 in order: access token, refresh token,
        // expiration time, token type.
        return new StsToken(accessToken, refreshToken, expirationTime, tokenType);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new StsToken[size];
    }
}
