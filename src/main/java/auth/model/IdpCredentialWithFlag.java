/*
 * A final IdpCredential subclass that maps token to the provider id and secret to the exception
 * message.
 */
package auth.model;

import androidx.annotation.NonNull;

public final class IdpCredentialWithFlag extends IdpCredential {
    public IdpCredentialWithFlag(@NonNull String token, @NonNull String secret, int variant) {
        super(token, secret);
    }
}
