/*
 * Reads a PickerRequest back from the fields written by PickerRequest.writeToParcel, using the
 * same ids 1 to 8 and 1000. It passes the values to the PickerRequest constructor, so the
 * constructor's normalization runs on every unparceled request.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PickerRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = SafeParcelReader.validateObjectHeader(parcel);
        // If field 2 is absent, this stays null and the constructor throws NullPointerException.
        String[] strArr = null;
        // Configs left null because ids 3 or 4 are absent are replaced with defaults by the
        // constructor.
        CredentialPickerConfig credentialPickerConfig = null;
        CredentialPickerConfig credentialPickerConfig2 = null;
        String str = null;
        String str2 = null;
        // With id 1000 absent, the version stays 0. The constructor then treats it as below 3,
        // forcing showCancelButton to true and dropping any clientId and sessionId that were read.
        int i = 0;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // The lower 16 bits of the header give the field id. Unlisted ids are skipped by their
            // header so later fields stay aligned.
            switch (65535 & readInt) {
                case 1:
                    z = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 2:
                    strArr = SafeParcelReader.createStringArray(parcel, readInt);
                    break;
                case 3:
                    credentialPickerConfig = SafeParcelReader.createParcelable(parcel, readInt, CredentialPickerConfig.CREATOR);
                    break;
                case 4:
                    credentialPickerConfig2 = SafeParcelReader.createParcelable(parcel, readInt, CredentialPickerConfig.CREATOR);
                    break;
                case 5:
                    z2 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    z3 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 1000:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Reading must end exactly at r before the request is built.
        SafeParcelReader.ensureAtEnd(parcel, r);
        return new PickerRequest(i, z, strArr, credentialPickerConfig, credentialPickerConfig2, z2, str, str2, z3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PickerRequest[i];
    }
}
