package auth.model;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AuthCredential extends AbstractSafeParcelable {
    public AuthCredential(int variant) {
        // every variant builds the same base state
        super();
    }

    // region Abstract Methods

    @NonNull
    public abstract String getProvider();

    @NonNull
    public abstract AuthCredential copy();

    // endregion
}
