/*
 * Abstract key manager base that fixes two message type parameters and forwards the key class and
 * factories to e0_2.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.d0_2;
import com.google.android.gms.internal.firebase_auth_api.e0_2;

public abstract class BaseKeyManager<KeyProtoT extends ProtoMessage, PublicKeyProtoT extends ProtoMessage> extends e0_2<KeyProtoT> {
    @SafeVarargs
    public BaseKeyManager(Class keyProtoClass, d0_2... factories) {
        super(keyProtoClass, factories);
    }
}
