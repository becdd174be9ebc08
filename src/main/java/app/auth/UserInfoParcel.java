/*
 * Immutable record of one user's sign-in details that writes itself into a Parcel as numbered
 * fields 1 to 9. UserInfoParcelCreator reads the same numbers back, so renumbering a field on one
 * side breaks the other.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class UserInfoParcel
  extends AbstractSafeParcelable
{
  public static final Parcelable.Creator<UserInfoParcel> CREATOR = new UserInfoParcelCreator();
  public final String displayName;
  public final String email;
  public final boolean hasPassword;
  public final boolean isEmailVerified;
  public final boolean isNewUser;
  public final long lastSignInTimestamp;
  public final String localId;
  public final String photoUrl;
  public final String providerId;
  
  public UserInfoParcel(String localId, String email, String displayName, long lastSignInTimestamp, boolean isNewUser, boolean isEmailVerified, String photoUrl, String providerId, boolean hasPassword)
  {
    this.localId = localId;
    this.email = email;
    this.displayName = displayName;
    this.lastSignInTimestamp = lastSignInTimestamp;
    this.isNewUser = isNewUser;
    this.isEmailVerified = isEmailVerified;
    this.photoUrl = photoUrl;
    this.providerId = providerId;
    this.hasPassword = hasPassword;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // All nine fields sit between this header and finishObjectHeader, which closes the block using the
    // returned position.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, localId, false);
    SafeParcelWriter.writeString(parcel, 2, email, false);
    SafeParcelWriter.writeString(parcel, 3, displayName, false);
    long l = lastSignInTimestamp;
    // Primitive fields are written as a field header declaring the payload size in
    // bytes, here 8 for the long and then the raw value.
    SafeParcelWriter.writeLong(parcel, 4, l);
    boolean bool = isNewUser;
    // A boolean is stored as a 4-byte int, 1 for true and 0 for false, so its field header
    // declares a size of 4.
    SafeParcelWriter.writeBoolean(parcel, 5, bool);
    bool = isEmailVerified;
    SafeParcelWriter.writeBoolean(parcel, 6, bool);
    SafeParcelWriter.writeString(parcel, 7, photoUrl, false);
    SafeParcelWriter.writeString(parcel, 8, providerId, false);
    bool = hasPassword;
    SafeParcelWriter.writeBoolean(parcel, 9, bool);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
