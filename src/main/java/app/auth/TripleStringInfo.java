/*
 * Holds email, display name and provider id strings and writes them as parcel fields 1, 2 and 3.
 * TripleStringInfoCreator reads the parcel back into a new instance.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * 保存三个 String 的信息
 */
public final class TripleStringInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TripleStringInfo> CREATOR = new TripleStringInfoCreator();

    public final String email;
    public final String displayName;
    public final String providerId;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position from beginObjectHeader is handed to finishObjectHeader so the object is closed after the
        // three fields.
        int k = SafeParcelWriter.beginObjectHeader(parcel);
        // The field ids written here are the ones TripleStringInfoCreator must read for each
        // string.
        SafeParcelWriter.writeString(parcel, 1, email, false);
        SafeParcelWriter.writeString(parcel, 2, displayName, false);
        SafeParcelWriter.writeString(parcel, 3, providerId, false);
        SafeParcelWriter.finishObjectHeader(parcel, k);
    }

    public TripleStringInfo(String email, String displayName, String providerId) {
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
    }

}
