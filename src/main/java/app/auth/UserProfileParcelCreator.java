/*
 * Reads a u5_2 from a Parcel: thirteen string fields and three boolean fields, numbered 2 to 17,
 * passed to the constructor in field-number order. Field numbers that are not listed, including 1,
 * are skipped rather than rejected, so a parcel carrying extra fields still loads.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.firebase_auth_api.u5_2;
import safeparcel.ParcelReader;

public final class UserProfileParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readHeader(parcel);
    // Each local starts at null or false, and the result keeps that value for any field the parcel
    // omits.
    String field2 = null;
    String field3 = null;
    String field4 = null;
    String field5 = null;
    String field6 = null;
    String field7 = null;
    String field8 = null;
    String field9 = null;
    String field12 = null;
    String field13 = null;
    String field14 = null;
    String field15 = null;
    String field17 = null;
    boolean field10 = false;
    boolean field11 = false;
    boolean field16 = false;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of the header carry the field number, and the full header is still passed
      // to each reader call.
      switch (65535 & header)
      {
      default: 
        ParcelReader.skipField(parcel, header);
        break;
      case 17: 
        field17 = ParcelReader.readString(parcel, header);
        break;
      case 16: 
        field16 = ParcelReader.readBoolean(parcel, header);
        break;
      case 15: 
        field15 = ParcelReader.readString(parcel, header);
        break;
      case 14: 
        field14 = ParcelReader.readString(parcel, header);
        break;
      case 13: 
        field13 = ParcelReader.readString(parcel, header);
        break;
      case 12: 
        field12 = ParcelReader.readString(parcel, header);
        break;
      case 11: 
        field11 = ParcelReader.readBoolean(parcel, header);
        break;
      case 10: 
        field10 = ParcelReader.readBoolean(parcel, header);
        break;
      case 9: 
        field9 = ParcelReader.readString(parcel, header);
        break;
      case 8: 
        field8 = ParcelReader.readString(parcel, header);
        break;
      case 7: 
        field7 = ParcelReader.readString(parcel, header);
        break;
      case 6: 
        field6 = ParcelReader.readString(parcel, header);
        break;
      case 5: 
        field5 = ParcelReader.readString(parcel, header);
        break;
      case 4: 
        field4 = ParcelReader.readString(parcel, header);
        break;
      case 3: 
        field3 = ParcelReader.readString(parcel, header);
        break;
      case 2: 
        field2 = ParcelReader.readString(parcel, header);
      }
    }
    // Checks the position against the end from readHeader once the loop has finished.
    ParcelReader.ensureAtEnd(parcel, end);
    // Arguments run from field 2 to field 17, with the booleans 10, 11 and 16 in their numbered
    // slots. Swapping two string arguments still compiles, so keep the order matched to the field
    // numbers.
    return new u5_2(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new u5_2[size];
  }
}
