/*
 * Rebuilds a UserInfoParcel from field numbers 1 to 9, matching what UserInfoParcel writes. Fields
 * may arrive in any order because each one is dispatched by its number.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserInfoParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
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
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 9: 
        hasPassword = SafeParcelReader.readBoolean(parcel, header);
        break;
      case 8: 
        providerId = SafeParcelReader.createString(parcel, header);
        break;
      case 7: 
        photoUrl = SafeParcelReader.createString(parcel, header);
        break;
      case 6: 
        isEmailVerified = SafeParcelReader.readBoolean(parcel, header);
        break;
      case 5: 
        isNewUser = SafeParcelReader.readBoolean(parcel, header);
        break;
      case 4: 
        lastSignInTimestamp = SafeParcelReader.readLong(parcel, header);
        break;
      case 3: 
        displayName = SafeParcelReader.createString(parcel, header);
        break;
      case 2: 
        email = SafeParcelReader.createString(parcel, header);
        break;
      case 1: 
        localId = SafeParcelReader.createString(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Arguments go in field-number order 1 to 9, which is also the constructor's parameter order.
    return new UserInfoParcel(localId, email, displayName, lastSignInTimestamp, isNewUser, isEmailVerified, photoUrl, providerId, hasPassword);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new UserInfoParcel[size];
  }
}
