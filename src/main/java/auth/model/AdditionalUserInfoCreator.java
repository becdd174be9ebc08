package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import safeparcel.ParcelReader;

public final class AdditionalUserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(@NonNull Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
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
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    userId = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    displayName = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    photoUrl = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    email = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    isNewUser = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    providerId = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    isRecentLogin = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    username = ParcelReader.readString(parcel, header);
                    break;
                case 9:
                    attemptCount = ParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    sessionId = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new AdditionalUserInfo(userId, displayName, photoUrl, email, isNewUser, providerId, isRecentLogin, username, attemptCount, sessionId);
    }

    @NonNull
    public final Object[] newArray(int size) {
        return new AdditionalUserInfo[size];
    }
}
