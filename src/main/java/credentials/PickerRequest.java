/*
 * Immutable credential picker request that is written field by field through SafeParcelWriter and
 * rebuilt by PickerRequestCreator, which reads the same field ids and calls this constructor.
 * Because of that, the constructor's normalization also applies to requests read from a parcel.
 * Account types must be present, missing picker configs get a default, and versions below 3 have
 * three values overridden.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class PickerRequest extends AbstractSafeParcelable {

  @NonNull
  public static final Parcelable.Creator<PickerRequest> CREATOR = new PickerRequestCreator();
  public final int version;
  public final boolean showAddAccounts;
  public final String[] accountTypes;
  public final CredentialPickerConfig primaryConfig;
  public final CredentialPickerConfig secondaryConfig;
  public final boolean showCancelButton;
  public final String clientId;
  public final String sessionId;
  public final boolean idTokenRequested;

  public PickerRequest(int version, boolean showAddAccounts, String[] accountTypes, CredentialPickerConfig primaryConfig, CredentialPickerConfig secondaryConfig, boolean showCancelButton, String clientId, String sessionId, boolean idTokenRequested) {
    this.version = version;
    this.showAddAccounts = showAddAccounts;
    // A null array throws NullPointerException here, so a parcel without field id 2 also fails to
    // unparcel.
    this.accountTypes = Objects.requireNonNull(accountTypes, "null reference");
    // A null config is replaced by a newly built CredentialPickerConfig, so both config fields are
    // never null after construction.
    this.primaryConfig = primaryConfig == null ? new CredentialPickerConfig.Builder().build() : primaryConfig;
    this.secondaryConfig = secondaryConfig == null ? new CredentialPickerConfig.Builder().build() : secondaryConfig;
    // 版本 3 之前的请求使用默认值
    if (version < 3) {
      this.showCancelButton = true;
      this.clientId = null;
      this.sessionId = null;
      // idTokenRequested is kept as given in both branches. For example, version 2 with
      // showCancelButton false still ends with showCancelButton true and clientId null.
      this.idTokenRequested = idTokenRequested;
    } else {
      this.showCancelButton = showCancelButton;
      this.clientId = clientId;
      this.sessionId = sessionId;
      this.idTokenRequested = idTokenRequested;
    }
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    // The position returned here must be passed to finishObjectHeader, which closes the object.
    int k = SafeParcelWriter.beginObjectHeader(parcel);
    boolean z = this.showAddAccounts;
    // Booleans are written as a header of size 4 followed by the int 1 or 0. Ids 1 to 8 and 1000
    // match the cases read by PickerRequestCreator.
    SafeParcelWriter.writeBoolean(parcel, 1, z);
    SafeParcelWriter.writeStringArray(parcel, 2, this.accountTypes, false);
    SafeParcelWriter.writeParcelable(parcel, 3, this.primaryConfig, i, false);
    SafeParcelWriter.writeParcelable(parcel, 4, this.secondaryConfig, i, false);
    boolean z2 = this.showCancelButton;
    SafeParcelWriter.writeBoolean(parcel, 5, z2);
    SafeParcelWriter.writeString(parcel, 6, this.clientId, false);
    SafeParcelWriter.writeString(parcel, 7, this.sessionId, false);
    boolean z3 = this.idTokenRequested;
    SafeParcelWriter.writeBoolean(parcel, 8, z3);
    int i2 = this.version;
    SafeParcelWriter.writeInt(parcel, 1000, i2);
    SafeParcelWriter.finishObjectHeader(parcel, k);
  }

}
