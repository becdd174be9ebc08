/*
 * Rebuilds a TwitterCredential from field 1 (token) and field 2 (secret).
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TwitterCredentialCreator implements Parcelable.Creator {
    @NonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@NonNull Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String token = null;
        String secret = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header pick the field. Other ids are skipped, and a repeated
            // id keeps its last value.
            switch (65535 & header) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    secret = SafeParcelReader.createString(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A parcel missing either field leaves that value null, and the constructor's non-empty
        // checks then throw.
        return new TwitterCredential(token, secret);
    }

    @NonNull
    public final Object[] newArray(int size) {
        return new TwitterCredential[size];
    }
}
