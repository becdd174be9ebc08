/*
 * An IdpCredential subclass that passes token as the provider id and secret as the message.
 */
package auth.model;

import androidx.annotation.NonNull;

public class PlainIdpCredential extends IdpCredential {
    public PlainIdpCredential(@NonNull String token, @NonNull String secret) {
        super(token, secret);
    }
}
