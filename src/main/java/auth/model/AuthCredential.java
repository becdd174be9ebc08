package auth.model;

import androidx.annotation.NonNull;

import safeparcel.BaseSafeParcel;

public abstract class AuthCredential extends BaseSafeParcel {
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
