/*
 * Rebuilds a UserInfoParcel from field numbers 1 to 9, matching what UserInfoParcel writes. Fields
 * may arrive in any order because each one is dispatched by its number.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelReader;

public final class UserInfoParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelReader.readHeader(parcel);
    // The defaults null, 0 and false stand in for fields the parcel omits; for example, a parcel
    // without field 9 yields hasPassword false.
    String localId = null;
    String email = null;
    String displayName = null;
    String photoUrl = null;
    String providerId = null;
    long lastSignInTimestamp = 0L;
    boolean isNewUser = false;
    boolean isEmailVerified = false;
    boolean hasPassword = false;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of the header give the field number. For example, a header whose low half
      // is 4 routes to readLong for lastSignInTimestamp.
      switch (65535 & header)
      {
      default: 
        ParcelReader.skipField(parcel, header);
        break;
      case 9: 
        hasPassword = ParcelReader.readBoolean(parcel, header);
        break;
      case 8: 
        providerId = ParcelReader.readString(parcel, header);
        break;
      case 7: 
        photoUrl = ParcelReader.readString(parcel, header);
        break;
      case 6: 
        isEmailVerified = ParcelReader.readBoolean(parcel, header);
        break;
      case 5: 
        isNewUser = ParcelReader.readBoolean(parcel, header);
        break;
      case 4: 
        lastSignInTimestamp = ParcelReader.readLong(parcel, header);
        break;
      case 3: 
        displayName = ParcelReader.readString(parcel, header);
        break;
      case 2: 
        email = ParcelReader.readString(parcel, header);
        break;
      case 1: 
        localId = ParcelReader.readString(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    // Arguments go in field-number order 1 to 9, which is also the constructor's parameter order.
    return new UserInfoParcel(localId, email, displayName, lastSignInTimestamp, isNewUser, isEmailVerified, photoUrl, providerId, hasPassword);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new UserInfoParcel[size];
  }
}
