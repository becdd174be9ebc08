/*
 * Rebuilds an AdditionalUserInfo from a parcel written by AdditionalUserInfo.writeToParcel. It
 * reads tagged fields in whatever order they appear and passes the results to the ten-argument
 * constructor.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdditionalUserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(@NonNull Parcel parcel) {
        // validateObjectHeader consumes the object header and returns the parcel position where
        // this object's fields end; the loop below must not read past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local starts at the value a missing field should produce: null for strings, false
        // for flags and 0 for attemptCount.
        boolean isNewUser = false;
        String userId = null;
        String displayName = null;
        String photoUrl = null;
        String email = null;
        String providerId = null;
        boolean isRecentLogin = false;
        String username = null;
        int attemptCount = 0;
        String sessionId = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id. An id not listed here is skipped
            // instead of failing the read, and a repeated id simply overwrites the earlier value.
            switch (65535 & header) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1:
                    userId = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    displayName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    photoUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    isNewUser = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    providerId = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    isRecentLogin = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    username = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    attemptCount = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    sessionId = SafeParcelReader.createString(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at end, which catches a header whose size
        // disagrees with the data that follows it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdditionalUserInfo(userId, displayName, photoUrl, email, isNewUser, providerId, isRecentLogin, username, attemptCount, sessionId);
    }

    @NonNull
    public final Object[] newArray(int size) {
        // A typed array, so Parcel can fill arrays of AdditionalUserInfo and not plain Object.
        return new AdditionalUserInfo[size];
    }
}
