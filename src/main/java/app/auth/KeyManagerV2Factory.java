/*
 * Factory type bound to i3_2, built from the object returned by i3_2.u().
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.i3_2;
import com.google.android.gms.internal.firebase_auth_api.q6_2;

public final class KeyManagerV2Factory extends q6_2<i3_2, KeyManagerV2Factory> {
    public KeyManagerV2Factory() {
        super(i3_2.u());
    }

    /**
     * The source argument is not used, so both constructors give the same start state.
     */
    public KeyManagerV2Factory(KeyFormatSource source) {
        super(i3_2.u());
    }
}
