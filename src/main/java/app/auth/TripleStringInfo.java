/*
 * Holds email, display name and provider id strings and writes them as parcel fields 1, 2 and 3.
 * TripleStringInfoCreator reads the parcel back into a new instance.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

/**
 * 保存三个 String 的信息
 */
public final class TripleStringInfo extends SafeParcelableBase {
    public static final Parcelable.Creator<TripleStringInfo> CREATOR = new TripleStringInfoCreator();

    public final String email;
    public final String displayName;
    public final String providerId;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position from beginObject is handed to endObject so the object is closed after the
        // three fields.
        int k = ParcelWriter.beginObject(parcel, 20293);
        // The field ids written here are the ones TripleStringInfoCreator must read for each
        // string.
        ParcelWriter.writeString(parcel, 1, email, false);
        ParcelWriter.writeString(parcel, 2, displayName, false);
        ParcelWriter.writeString(parcel, 3, providerId, false);
        ParcelWriter.endObject(parcel, k);
    }

    public TripleStringInfo(String email, String displayName, String providerId) {
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
    }

}
