package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class EmailAuthCredentialCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String email = null;
        String password = null;
        String emailLink = null;
        String tenantId = null;
        boolean signUp = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    email = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    password = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    emailLink = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    tenantId = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    signUp = ParcelReader.readBoolean(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new EmailAuthCredential(email, password, emailLink, tenantId, signUp);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new EmailAuthCredential[size];
    }
}
