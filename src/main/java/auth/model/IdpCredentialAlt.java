/*
 * An IdpCredential subclass whose constructor uses token as the provider id and secret as the
 * exception message.
 */
package auth.model;

import androidx.annotation.NonNull;

public class IdpCredentialAlt extends IdpCredential {
    public IdpCredentialAlt(@NonNull String token, @NonNull String secret, int variant) {
        super(token, secret);
    }
}
