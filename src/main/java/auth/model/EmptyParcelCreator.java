/*
 * Passes each field header of a parceled object to skipField until end, keeping nothing, then
 * returns a fresh EmptyInfo. Whatever the writer stored, the result carries none of it.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelReader;

public final class EmptyParcelCreator implements Parcelable.Creator {
    @RecentlyNonNull
    public final Object createFromParcel(@RecentlyNonNull Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            ParcelReader.skipField(parcel, parcel.readInt());
        }
        ParcelReader.checkEnd(parcel, end);
        return new EmptyInfo();
    }

    @RecentlyNonNull
    public final Object[] newArray(int size) {
        return new EmptyInfo[size];
    }
}
