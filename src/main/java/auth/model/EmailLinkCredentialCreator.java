/*
 * Reads the email, link and two flags written by EmailLinkCredential.writeToParcel, then rebuilds
 * the object through its constructor, which derives linkUri again.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmailLinkCredentialCreator implements Parcelable.Creator {
    @NonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@NonNull Parcel parcel) {
        // end bounds the fields that belong to this object.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String email = null;
        String emailLink = null;
        boolean isSignInWithLink = false;
        boolean isCrossDevice = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header. Ids 2 to 5 match the writer, so an id
            // of 1 or any other value is skipped.
            switch (65535 & header) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    emailLink = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    isSignInWithLink = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    isCrossDevice = SafeParcelReader.readBoolean(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // No field is required: missing values stay null or false, and a null emailLink gives a
        // null linkUri.
        return new EmailLinkCredential(email, emailLink, isSignInWithLink, isCrossDevice);
    }

    @NonNull
    public final Object[] newArray(int size) {
        return new EmailLinkCredential[size];
    }
}
