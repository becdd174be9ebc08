/*
 * An IdpCredential subclass that passes credential as the provider id, so it must be non-empty,
 * and token as the exception message.
 */
package auth.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

public class IdpCredentialWithToken extends IdpCredential {
    public IdpCredentialWithToken(@NonNull String credential, @Nullable String token, @RecentlyNonNull CredentialOptions options) {
        super(credential, token);
    }
}
