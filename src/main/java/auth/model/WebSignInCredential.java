/*
 * A credential from a web sign-in flow. It holds an id token, optional access and pending tokens,
 * an optional nested u5_2 object, session info, a provider id value and a sign-in method. The
 * constructor turns a null idToken into an empty string, and fromWebCredential builds an instance
 * from the nested object alone. writeToParcel stores seven fields that WebSignInCredentialCreator
 * reads back through the same constructor.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.u5_2;

import safeparcel.ParcelWriter;
import support.StringDefaults;

public final class WebSignInCredential extends BaseAuthCredential {
    public static final Parcelable.Creator<WebSignInCredential> CREATOR = new WebSignInCredentialCreator();
    public final String idToken;
    @Nullable public final String accessToken;
    @Nullable public final String pendingToken;
    @Nullable public final u5_2 webCredential;
    @Nullable public final String sessionInfo;
    @Nullable public final String providerIdValue;
    public final String signInMethod;

    public WebSignInCredential(@Nullable String idToken, @Nullable String accessToken, @Nullable String pendingToken, @Nullable u5_2 webCredential, @Nullable String sessionInfo, @Nullable String providerIdValue, final String signInMethod) {
        // reading the field loads the helper class before the value is defaulted
        int flag = StringDefaults.flag;
        // A null idToken becomes an empty string, so idToken and getProvider never return null;
        // for example, fromWebCredential always yields an empty idToken.
        this.idToken = idToken == null ? "" : idToken;
        this.accessToken = accessToken;
        this.pendingToken = pendingToken;
        this.webCredential = webCredential;
        this.sessionInfo = sessionInfo;
        this.providerIdValue = providerIdValue;
        this.signInMethod = signInMethod;
    }

    @RecentlyNonNull
    public static WebSignInCredential fromWebCredential(@RecentlyNonNull u5_2 webCredential) {
        // Rejects a null webCredential with the given message. Every other argument is null, so
        // idToken becomes empty through the constructor.
        Preconditions.checkNotNull(webCredential, "Must specify a non-null webSignInCredential");
        return new WebSignInCredential(null, null, null, webCredential, null, null, null);
    }

    // region Abstract Methods

    @Override
    @RecentlyNonNull
    public final String getProvider() {
        // Returns the idToken field, which the constructor never leaves null.
        return this.idToken;
    }

    @Override
    @RecentlyNonNull
    public final AuthCredential copy() {
        // The current idToken is passed through, so an empty one stays empty. The copy holds the
        // same webCredential reference as this object.
        return new WebSignInCredential(this.idToken, this.accessToken, this.pendingToken, this.webCredential, this.sessionInfo, this.providerIdValue, this.signInMethod);
    }

    // endregion

    // region Parcel

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
        // Ids 1 to 7 here are the contract with WebSignInCredentialCreator, which reads the nested
        // object at id 4 with u5_2.CREATOR.
        int sbp = ParcelWriter.beginObject(out, 20293);
        ParcelWriter.writeString(out, 1, this.idToken, false);
        ParcelWriter.writeString(out, 2, this.accessToken, false);
        ParcelWriter.writeString(out, 3, this.pendingToken, false);
        // The caller's flags are forwarded to the nested object's write.
        ParcelWriter.writeParcelable(out, 4, this.webCredential, flags, false);
        ParcelWriter.writeString(out, 5, this.sessionInfo, false);
        ParcelWriter.writeString(out, 6, this.providerIdValue, false);
        ParcelWriter.writeString(out, 7, this.signInMethod, false);
        ParcelWriter.finishObject(out, sbp);
    }

    // endregion
}
