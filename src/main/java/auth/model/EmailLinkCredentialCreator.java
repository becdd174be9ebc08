package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class EmailLinkCredentialCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String email = null;
        String emailLink = null;
        boolean isSignInWithLink = false;
        boolean isCrossDevice = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 2:
                    email = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    emailLink = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    isSignInWithLink = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    isCrossDevice = ParcelReader.readBoolean(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new EmailLinkCredential(email, emailLink, isSignInWithLink, isCrossDevice);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new EmailLinkCredential[size];
    }
}
