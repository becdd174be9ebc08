package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class FacebookCredentialCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String accessToken = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    accessToken = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new FacebookCredential(accessToken);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new FacebookCredential[size];
    }
}
