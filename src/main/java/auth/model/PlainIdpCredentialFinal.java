/*
 * A final form of the same mapping: token becomes the provider id and secret the message.
 */
package auth.model;

import androidx.annotation.NonNull;

public final class PlainIdpCredentialFinal extends IdpCredential {
    public PlainIdpCredentialFinal(@NonNull String token, @NonNull String secret) {
        super(token, secret);
    }
}
