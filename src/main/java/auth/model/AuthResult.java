/*
 * A parcelable result of a sign-in step that exposes the signed-in user, which may be null.
 */
package auth.model;

import androidx.annotation.Nullable;

import safeparcel.SafeParcel;

public interface AuthResult extends SafeParcel {
    @Nullable
    FirebaseUser getUser();
}
