package auth.model;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import core.AppException;

public class IdpCredential extends AppException {
    @RecentlyNonNull
    public final String providerId;

    public IdpCredential(@NonNull String providerId, @RecentlyNonNull String message) {
        super(message);
        Preconditions.checkNotEmpty(providerId);
        this.providerId = providerId;
    }
}
