/*
 * Carries profile and sign-in details about a user (ids, names, email, provider, new-user and
 * recent-login flags, a username, a counter and a session id) so they can be sent across processes
 * as a SafeParcelable. writeToParcel stores each field under a fixed numeric id.
 * AdditionalUserInfoCreator reads those same ids back and passes them to the ten-argument
 * constructor, so the two files must change together.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AdditionalUserInfo extends AbstractSafeParcelable {
    /**
     * Android looks up this public static field, which must be named exactly CREATOR, to rebuild
     * instances from a parcel.
     */
    public static final Parcelable.Creator<AdditionalUserInfo> CREATOR = new AdditionalUserInfoCreator();
    public final String userId;
    public final String displayName;
    public final String photoUrl;
    public final String email;
    public final boolean isNewUser;
    public final String providerId;
    public final boolean isRecentLogin;
    /**
     * username, attemptCount and sessionId are not final, so callers can change them after
     * construction and before the object is parceled.
     */
    public String username;
    public int attemptCount;
    public String sessionId;

    public AdditionalUserInfo(String userId, String displayName, String photoUrl, String email, boolean isNewUser, String providerId, boolean isRecentLogin, String username, int attemptCount, String sessionId) {
        this.userId = userId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
        this.isNewUser = isNewUser;
        this.providerId = providerId;
        this.isRecentLogin = isRecentLogin;
        this.username = username;
        this.attemptCount = attemptCount;
        this.sessionId = sessionId;
    }

    public AdditionalUserInfo(Builder builder) {
        this.userId = null;
        this.displayName = null;
        this.photoUrl = null;
        this.email = null;
        this.isNewUser = false;
        this.providerId = null;
        this.isRecentLogin = false;
        this.sessionId = null;
    }

    // region Parcel

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Field ids 1 to 10 are the contract with AdditionalUserInfoCreator; renumbering only one
        // side makes the reader skip or misplace values. Strings written with writeNull false are
        // left out when null, so the reader keeps its null default for them.
        int sbp = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.userId, false);
        SafeParcelWriter.writeString(dest, 2, this.displayName, false);
        SafeParcelWriter.writeString(dest, 3, this.photoUrl, false);
        SafeParcelWriter.writeString(dest, 4, this.email, false);
        // Booleans and the int are always written, even when false or 0.
        SafeParcelWriter.writeBoolean(dest, 5, this.isNewUser);
        SafeParcelWriter.writeString(dest, 6, this.providerId, false);
        SafeParcelWriter.writeBoolean(dest, 7, this.isRecentLogin);
        SafeParcelWriter.writeString(dest, 8, this.username, false);
        SafeParcelWriter.writeInt(dest, 9, this.attemptCount);
        SafeParcelWriter.writeString(dest, 10, this.sessionId, false);
        SafeParcelWriter.finishObjectHeader(dest, sbp);
    }

    public static class Builder {}
}
