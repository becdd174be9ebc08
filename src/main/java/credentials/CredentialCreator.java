/*
 * Rebuilds a Credential from a parcel by reading tagged fields until the object's end position.
 * Each header's field id selects the constructor argument the value fills. Unknown ids are
 * skipped, and absent fields stay null.
 */
package credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class CredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readObjectEnd returns the end position of the object. The loop stops there rather than
        // at the end of the whole parcel.
        int r = ParcelReader.readObjectEnd(parcel);
        String str = null;
        String str2 = null;
        Uri uri = null;
        ArrayList arrayList = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // Masking with 65535 keeps the lower 16 bits of the header, which hold the field id.
            // The full header is still passed to the readers.
            switch (65535 & readInt) {
                case 1:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 2:
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    uri = ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 4:
                    // The IdToken list is read with IdToken.CREATOR, so each element is itself a
                    // tagged object.
                    arrayList = ParcelReader.readTypedList(parcel, readInt, IdToken.CREATOR);
                    break;
                case 5:
                    str3 = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    str4 = ParcelReader.readString(parcel, readInt);
                    break;
                // Ids 7 and 8 have no case and fall to the default branch. Ids 9 and 10 fill the
                // last two arguments.
                case 9:
                    str5 = ParcelReader.readString(parcel, readInt);
                    break;
                case 10:
                    str6 = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    // skipField moves past the field using its header, so the following fields are
                    // still read in place.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at r before the object is built.
        ParcelReader.ensureAtEnd(parcel, r);
        return new Credential(str, str2, uri, arrayList, str3, str4, str5, str6);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Credential[i];
    }
}
