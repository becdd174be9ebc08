/*
 * A PlainIdpCredential subclass built from token and secret, which become the provider id and the
 * message.
 */
package auth.model;

import androidx.annotation.NonNull;

public final class TripleIdpCredential extends PlainIdpCredential {
    public TripleIdpCredential(@NonNull String token, @NonNull String secret, String extra) {
        super(token, secret);
    }
}
