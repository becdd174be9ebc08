/*
 * Rebuilds a ProviderIdHolder from a parcel whose field 1 holds the provider id string.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class ProviderIdCreator implements Parcelable.Creator {
    @RecentlyNonNull
    @SuppressWarnings("fallthrough")
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        String providerId = null;
        int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select the field. Every id except 1 goes to skipField,
            // and without field 1 providerId stays null.
            switch (65535 & header) {
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1:
                    providerId = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        // The position is checked against end before the holder is created.
        ParcelReader.checkEnd(parcel, end);
        return new ProviderIdHolder(providerId);
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new ProviderIdHolder[size];
    }
}
