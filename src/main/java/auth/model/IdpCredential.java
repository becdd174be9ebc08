/*
 * A FirebaseException that carries a non-empty provider id along with its message.
 */
package auth.model;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.FirebaseException;

public class IdpCredential extends FirebaseException {
    @NonNull
    public final String providerId;

    public IdpCredential(@NonNull String providerId, @NonNull String message) {
        super(message);
        // Throws for a null or empty providerId.
        Preconditions.checkNotEmpty(providerId);
        this.providerId = providerId;
    }
}
