/*
 * Pairs a provider id with a credential and writes them to a Parcel. The id goes in as string
 * field 1 and the credential as nested parcelable field 2, with the caller's flags passed through.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.firebase.auth.a_2;
import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class CredentialParcel
  extends ParcelableBase
{
  public static final Parcelable.Creator<CredentialParcel> CREATOR = new CredentialParcelCreator();
  public final a_2 credential;
  public final String providerId;
  
  public CredentialParcel(String providerId, a_2 credential)
  {
    this.providerId = providerId;
    this.credential = credential;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // Both fields are written inside the one header block that finishHeader closes.
    int header = ParcelWriter.beginHeader(parcel, 20293);
    ParcelWriter.writeString(parcel, 1, providerId, false);
    ParcelWriter.writeParcelable(parcel, 2, credential, flags, false);
    ParcelWriter.finishHeader(parcel, header);
  }
}
