/*
 * A credential wrapping one non-empty access token under provider "facebook.com". copy and
 * parceling both use that single-field layout.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FacebookCredential extends AuthCredential {
    public static final Parcelable.Creator<FacebookCredential> CREATOR = new FacebookCredentialCreator();
    public final String accessToken;

    public FacebookCredential(@NonNull final String accessToken) {
        super(0);
        // Rejects a null or empty token; this also makes FacebookCredentialCreator throw on a
        // parcel that lacks field 1.
        Preconditions.checkNotEmpty(accessToken);
        this.accessToken = accessToken;
    }

    @NonNull
    @Override
    public String getProvider() {
        return "facebook.com";
    }

    @NonNull
    @Override
    public final AuthCredential copy() {
        return new FacebookCredential(this.accessToken);
    }

    // region Parcel

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int sbp = SafeParcelWriter.beginObjectHeader(dest);
        // writeNull is false, but the constructor guarantees a non-empty value, so field 1 is
        // always written.
        SafeParcelWriter.writeString(dest, 1, this.accessToken, false);
        SafeParcelWriter.finishObjectHeader(dest, sbp);
    }
}
