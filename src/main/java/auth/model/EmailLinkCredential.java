/*
 * A parcelable holder for an email address and a sign-in link with two flags. It keeps a parsed
 * Uri of the link next to the raw string.
 */
package auth.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class EmailLinkCredential extends AbstractSafeParcelable {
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
        // An empty or null link gives a null linkUri instead of parsing an empty string.
        this.linkUri = TextUtils.isEmpty(emailLink) ? null : Uri.parse(emailLink);
    }

    // region Parcel

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Ids start at 2. linkUri is not written; EmailLinkCredentialCreator recreates it by
        // passing emailLink back through the constructor. Null strings are omitted because
        // writeNull is false.
        int sbp = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, this.email, false);
        SafeParcelWriter.writeString(dest, 3, this.emailLink, false);
        SafeParcelWriter.writeBoolean(dest, 4, this.isSignInWithLink);
        SafeParcelWriter.writeBoolean(dest, 5, this.isCrossDevice);
        SafeParcelWriter.finishObjectHeader(dest, sbp);
    }
}
