/*
 * Reads a StringPairParcel back from a Parcel, taking field 1 as first and field 2 as second, the
 * numbers StringPairParcel writes.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class StringPairParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readHeader(parcel);
    String first = null;
    String second = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Unknown field numbers are skipped, and an absent field leaves that string null.
      switch (65535 & header)
      {
      default: 
        ParcelReader.skipField(parcel, header);
        break;
      case 2: 
        second = ParcelReader.readString(parcel, header);
        break;
      case 1: 
        first = ParcelReader.readString(parcel, header);
      }
    }
    // Checks the final position against the end returned by readHeader.
    ParcelReader.ensureAtEnd(parcel, end);
    return new StringPairParcel(first, second);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new StringPairParcel[size];
  }
}
