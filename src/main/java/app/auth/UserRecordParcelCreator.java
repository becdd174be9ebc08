/*
 * Reads a w5_2 from a Parcel: strings in fields 2 and 3, a long in field 4 and a boolean in field
 * 5. They are passed to the constructor in that order.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.firebase_auth_api.w5_2;
import safeparcel.ParcelReader;

public final class UserRecordParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readHeader(parcel);
    String field2 = null;
    String field3 = null;
    long field4 = 0L;
    boolean field5 = false;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Other field numbers, including 1, are skipped. Any of the four fields that is absent keeps
      // null, 0 or false.
      switch (65535 & header)
      {
      default: 
        ParcelReader.skipField(parcel, header);
        break;
      case 5: 
        field5 = ParcelReader.readBoolean(parcel, header);
        break;
      case 4: 
        field4 = ParcelReader.readLong(parcel, header);
        break;
      case 3: 
        field3 = ParcelReader.readString(parcel, header);
        break;
      case 2: 
        field2 = ParcelReader.readString(parcel, header);
      }
    }
    // Checks the final position against the end returned by readHeader.
    ParcelReader.ensureAtEnd(parcel, end);
    return new w5_2(field2, field3, field4, field5);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new w5_2[size];
  }
}
