/*
 * Rebuilds a CompositeParcel from a Parcel by reading field 1 as a string and field 2 as a nested
 * u5_2. Any other field number is skipped.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.firebase_auth_api.u5_2;
import safeparcel.ParcelReader;

public final class CompositeParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readHeader(parcel);
    String str = null;
    u5_2 profile = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of each header pick the field. A field that never appears leaves its local
      // as null, and that null goes into the result.
      switch (65535 & header)
      {
      default: 
        ParcelReader.skipField(parcel, header);
        break;
      case 2: 
        profile = ParcelReader.readParcelable(parcel, header, u5_2.CREATOR);
        break;
      case 1: 
        str = ParcelReader.readString(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    return new CompositeParcel(str, profile);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new CompositeParcel[size];
  }
}
