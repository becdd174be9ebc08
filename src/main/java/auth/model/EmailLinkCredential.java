package auth.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import safeparcel.BaseSafeParcel;
import safeparcel.ParcelWriter;

public class EmailLinkCredential extends BaseSafeParcel {
    public static final Parcelable.Creator<EmailLinkCredential> CREATOR = new EmailLinkCredentialCreator();
    public String email;
    public String emailLink;
    public boolean isSignInWithLink;
    public Uri linkUri;
    public boolean isCrossDevice;

    public EmailLinkCredential(String email, String emailLink, boolean isSignInWithLink, boolean isCrossDevice) {
        this.email = email;
        this.emailLink = emailLink;
        this.isSignInWithLink = isSignInWithLink;
        this.isCrossDevice = isCrossDevice;
        this.linkUri = TextUtils.isEmpty(emailLink) ? null : Uri.parse(emailLink);
    }

    // region Parcel

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int sbp = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 2, this.email, false);
        ParcelWriter.writeString(dest, 3, this.emailLink, false);
        ParcelWriter.writeFieldHeader(dest, 4, 4);
        dest.writeInt(this.isSignInWithLink ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 5, 4);
        dest.writeInt(this.isCrossDevice ? 1 : 0);
        ParcelWriter.finishObject(dest, sbp);
    }
}
