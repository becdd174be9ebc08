/*
 * Reads a StringPairParcel back from a Parcel, taking field 1 as first and field 2 as second, the
 * numbers StringPairParcel writes.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String first = null;
    String second = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Unknown field numbers are skipped, and an absent field leaves that string null.
      switch (65535 & header)
      {
      default: 
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 2: 
        second = SafeParcelReader.createString(parcel, header);
        break;
      case 1: 
        first = SafeParcelReader.createString(parcel, header);
      }
    }
    // Checks the final position against the end returned by validateObjectHeader.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new StringPairParcel(first, second);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new StringPairParcel[size];
  }
}
