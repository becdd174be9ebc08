/*
 * Rebuilds a HintRequest from tagged parcel fields. It reads a nested picker config, three
 * booleans, a string array, two strings and a version, then passes them to HintRequest in the
 * constructor's argument order. Fields that are absent keep their initial null, false or 0.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;

import safeparcel.ParcelReader;

public final class HintRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = ParcelReader.readObjectEnd(parcel);
        CredentialPickerConfig credentialPickerConfig = null;
        String[] strArr = null;
        String str = null;
        String str2 = null;
        int i = 0;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // The lower 16 bits of the header select the field. The whole header is passed on so
            // each reader can find the field's size.
            switch (65535 & readInt) {
                case 1:
                    // Field 1 is a nested object read through CredentialPickerConfig.CREATOR.
                    credentialPickerConfig = ParcelReader.readParcelable(parcel, readInt, CredentialPickerConfig.CREATOR);
                    break;
                case 2:
                    z = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 3:
                    z2 = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 4:
                    // The id 4 array becomes the fifth constructor argument, after the booleans
                    // from ids 2 and 3.
                    strArr = ParcelReader.readStringArray(parcel, readInt);
                    break;
                case 5:
                    z3 = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 7:
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;
                case 1000:
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped by their header, so the loop still reaches the
                    // fields after them.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Checks that the read position ended at r.
        ParcelReader.ensureAtEnd(parcel, r);
        return new HintRequest(i, credentialPickerConfig, z, z2, strArr, z3, str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new HintRequest[i];
    }
}
