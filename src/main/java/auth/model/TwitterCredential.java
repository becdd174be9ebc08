/*
 * A credential of a token and secret pair under provider "twitter.com". Both parts are required,
 * and copy and parceling keep them as fields 1 and 2.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TwitterCredential extends AuthCredential {
    public static final Parcelable.Creator<TwitterCredential> CREATOR = new TwitterCredentialCreator();
    public String token;
    public String secret;

    public TwitterCredential(String token, String secret) {
        super(0);
        // Each part is checked separately, so a null or empty token or secret throws. Because
        // token is checked first, a bad token is reported even when secret is also bad.
        Preconditions.checkNotEmpty(token);
        this.token = token;
        Preconditions.checkNotEmpty(secret);
        this.secret = secret;
    }

    @NonNull
    @Override
    public String getProvider() {
        return "twitter.com";
    }

    @NonNull
    @Override
    public final AuthCredential copy() {
        return new TwitterCredential(this.token, this.secret);
    }

    // region Parcel

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        int sbp = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.token, false);
        SafeParcelWriter.writeString(dest, 2, this.secret, false);

        SafeParcelWriter.finishObjectHeader(dest, sbp);
    }
}
