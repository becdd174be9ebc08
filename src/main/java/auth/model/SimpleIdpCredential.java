/*
 * A final IdpCredential subclass: token is the provider id and secret the message.
 */
package auth.model;

import androidx.annotation.NonNull;

public final class SimpleIdpCredential extends IdpCredential {
    public SimpleIdpCredential(@NonNull String token, @NonNull String secret) {
        super(token, secret);
    }
}
