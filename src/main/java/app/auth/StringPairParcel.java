/*
 * Holds two strings and writes them to an Android Parcel as fields 1 and 2 inside one header
 * block, the same numbering StringPairParcelCreator reads back.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class StringPairParcel
  extends ParcelableBase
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
    // beginHeader returns a position that finishHeader needs to close the block, so both calls
    // must bracket every field write.
    int header = ParcelWriter.beginHeader(parcel, 20293);
    ParcelWriter.writeString(parcel, 1, first, false);
    ParcelWriter.writeString(parcel, 2, second, false);
    ParcelWriter.finishHeader(parcel, header);
  }
}
