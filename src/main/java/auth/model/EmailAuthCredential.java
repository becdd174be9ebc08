/*
 * An email-based credential holding either a password or an email sign-in link, plus an optional
 * tenant id and a sign-up flag, reported under provider "password". The constructor enforces the
 * email and secret rules, and copy runs the values through that same constructor. writeToParcel
 * stores fields 1 to 5, which EmailAuthCredentialCreator reads back.
 */
package auth.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class EmailAuthCredential extends auth.model.AuthCredential {
    public static final Parcelable.Creator<EmailAuthCredential> CREATOR = new EmailAuthCredentialCreator();
    public String email;
    public String password;
    public final String emailLink;
    public String tenantId;
    public boolean signUp;

    public EmailAuthCredential(String email, String password, String emailLink, String tenantId, boolean signUp) {
        super(0);
        // Preconditions.checkNotEmpty throws on a null or empty email, so no instance exists
        // without one.
        Preconditions.checkNotEmpty(email);
        this.email = email;
        // At least one of password or emailLink must be non-empty. For example, an empty password
        // with a null emailLink throws, while a non-empty link with a null password is accepted.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(emailLink)) {
            throw new IllegalArgumentException("Cannot create an EmailAuthCredential without a password or emailLink.");
        } else {
            this.password = password;
            this.emailLink = emailLink;
            this.tenantId = tenantId;
            this.signUp = signUp;
        }
    }

    @NonNull
    @Override
    public String getProvider() {
        return "password";
    }

    @NonNull
    @Override
    public final AuthCredential copy() {
        // Building the copy through the constructor checks the values again.
        return new EmailAuthCredential(this.email, this.password, this.emailLink, this.tenantId, this.signUp);
    }

    // region Parcel

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int sbp = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.email, false);
        SafeParcelWriter.writeString(dest, 2, this.password, false);
        SafeParcelWriter.writeString(dest, 3, this.emailLink, false);
        SafeParcelWriter.writeString(dest, 4, this.tenantId, false);
        SafeParcelWriter.writeBoolean(dest, 5, this.signUp);
        SafeParcelWriter.finishObjectHeader(dest, sbp);
    }
}
