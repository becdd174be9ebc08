/*
 * Holds two strings and writes them to an Android Parcel as fields 1 and 2 inside one header
 * block, the same numbering StringPairParcelCreator reads back.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StringPairParcel
  extends AbstractSafeParcelable
{
  public static final Parcelable.Creator<StringPairParcel> CREATOR = new StringPairParcelCreator();
  public final String first;
  public final String second;
  
  public StringPairParcel(String first, String second)
  {
    this.first = first;
    this.second = second;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // beginObjectHeader returns a position that finishObjectHeader needs to close the block, so both calls
    // must bracket every field write.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, first, false);
    SafeParcelWriter.writeString(parcel, 2, second, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
