/*
 * Rebuilds an EmailAuthCredential from the five tagged fields written by its writeToParcel.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmailAuthCredentialCreator implements Parcelable.Creator {
    @NonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@NonNull Parcel parcel) {
        // end marks where this object's fields stop in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String email = null;
        String password = null;
        String emailLink = null;
        String tenantId = null;
        boolean signUp = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header pick the field. Unknown ids are skipped, and a
            // repeated id keeps its last value.
            switch (65535 & header) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    emailLink = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    tenantId = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    signUp = SafeParcelReader.readBoolean(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Validation happens in the constructor, so a parcel missing field 1, or missing both
        // fields 2 and 3, makes this call throw instead of returning a partial credential.
        return new EmailAuthCredential(email, password, emailLink, tenantId, signUp);
    }

    @NonNull
    public final Object[] newArray(int size) {
        return new EmailAuthCredential[size];
    }
}
