package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class TwitterCredentialCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String token = null;
        String secret = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    token = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    secret = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new TwitterCredential(token, secret);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new TwitterCredential[size];
    }
}
