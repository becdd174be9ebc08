/*
 * An abstract parcelable user that also serves as a ProviderInfo. Subclasses supply identity,
 * profile, provider list, token state, tenant and app. This class adds linking of a further
 * credential, which depends on getApp to choose the FirebaseAuth instance that receives the
 * request.
 */
package auth.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth_api.h5_2;
import com.google.firebase.auth.FirebaseAuth;

import core.App;
import internal.UserProfileData;
import safeparcel.BaseSafeParcel;
import tasks.Task;

import java.util.List;
import java.util.Objects;

public abstract class FirebaseUser extends BaseSafeParcel implements ProviderInfo {
    // region Abstract Methods

    @NonNull
    public abstract String getUid();

    @Nullable
    public abstract String getDisplayName();

    @Nullable
    public abstract Uri getPhotoUrl();

    @Nullable
    public abstract String getEmail();

    @NonNull
    public abstract UserProfileData getProfileData();

    @Nullable
    public abstract String getPhoneNumber();

    @Nullable
    public abstract String getTenantId();

    public abstract boolean isFlagged();

    @NonNull
    public abstract FirebaseUser cloneUser();

    /**
     * Takes the providers to apply and returns a FirebaseUser; whether that is this instance or a
     * new one is left to the subclass.
     */
    @NonNull
    public abstract FirebaseUser withProviderData(@NonNull List<? extends ProviderInfo> providers);

    @NonNull
    public abstract List<? extends ProviderInfo> getProviderData();

    @NonNull
    public abstract h5_2 getTokenResponse();

    @NonNull
    public abstract App getApp();

    @NonNull
    public abstract String getAccessToken();

    @NonNull
    public abstract String getRefreshToken();

    public abstract void setTokenResponse(@NonNull h5_2 response);

    public abstract void setEnrolledFactors(@NonNull List<MultiFactorInfo> enrolledFactors);

    @Nullable
    public abstract List<String> getProviderIds();

    // endregion

    // region Task Link Methods

    @NonNull
    public Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential) {
        // Fails at once with a NullPointerException whose message is "null reference", before any
        // FirebaseAuth call.
        Objects.requireNonNull(credential, "null reference");
        // Uses the FirebaseAuth instance of this user's own app, not a fixed default, and returns
        // the Task from i unchanged.
        return FirebaseAuth.getInstance(getApp()).i(this, credential);
    }
    // endregion
}
