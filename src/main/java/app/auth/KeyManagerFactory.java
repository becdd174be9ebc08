/*
 * Factory type bound to f2_2 that always starts from the object returned by f2_2.u().
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.f2_2;
import com.google.android.gms.internal.firebase_auth_api.q6_2;
import com.google.android.gms.internal.firebase_auth_api.s_2;

public final class KeyManagerFactory extends q6_2<f2_2, KeyManagerFactory> {
    public KeyManagerFactory() {
        super(f2_2.u());
    }

    /**
     * The source argument is ignored, so this constructor does exactly what the no-argument one
     * does.
     */
    public KeyManagerFactory(s_2 source) {
        super(f2_2.u());
    }
}
