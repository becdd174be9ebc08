package auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import safeparcel.BaseSafeParcel;
import safeparcel.ParcelWriter;

public class AdditionalUserInfo extends BaseSafeParcel {
    public static final Parcelable.Creator<AdditionalUserInfo> CREATOR = new AdditionalUserInfoCreator();
    public final String userId;
    public final String displayName;
    public final String photoUrl;
    public final String email;
    public final boolean isNewUser;
    public final String providerId;
    public final boolean isRecentLogin;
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
        int sbp = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.userId, false);
        ParcelWriter.writeString(dest, 2, this.displayName, false);
        ParcelWriter.writeString(dest, 3, this.photoUrl, false);
        ParcelWriter.writeString(dest, 4, this.email, false);
        ParcelWriter.writeFieldHeader(dest, 5, 4);
        dest.writeInt(this.isNewUser ? 1 : 0);
        ParcelWriter.writeString(dest, 6, this.providerId, false);
        ParcelWriter.writeFieldHeader(dest, 7, 4);
        dest.writeInt(this.isRecentLogin ? 1 : 0);
        ParcelWriter.writeString(dest, 8, this.username, false);
        ParcelWriter.writeFieldHeader(dest, 9, 4);
        dest.writeInt(this.attemptCount);
        ParcelWriter.writeString(dest, 10, this.sessionId, false);
        ParcelWriter.finishObject(dest, sbp);
    }

    public static class Builder {}
}
