/*
 * Turns a key message into a usable primitive, choosing the conversion by the keyType given at
 * construction. A keyType of 0 builds an r3_2 from raw key bytes, 1 builds an EC private key and
 * its w3_2 wrapper, and any other value builds a d4_2 from key bytes and a parameter.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.d0_2;
import com.google.android.gms.internal.firebase_auth_api.d4_2;
import com.google.android.gms.internal.firebase_auth_api.g1_2;
import com.google.android.gms.internal.firebase_auth_api.g2_2;
import com.google.android.gms.internal.firebase_auth_api.l0_2;
import com.google.android.gms.internal.firebase_auth_api.n2_2;
import com.google.android.gms.internal.firebase_auth_api.o2_2;
import com.google.android.gms.internal.firebase_auth_api.q2_2;
import com.google.android.gms.internal.firebase_auth_api.r1_2;
import com.google.android.gms.internal.firebase_auth_api.r3_2;
import com.google.android.gms.internal.firebase_auth_api.s_2;
import com.google.android.gms.internal.firebase_auth_api.w3_2;
import com.google.android.gms.internal.firebase_auth_api.z3_2;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;

public final class KeyFactory
  extends d0_2
{
  public final int keyType;
  
  public KeyFactory(Class keyClass, int keyType)
  {
    super(keyClass);
    this.keyType = keyType;
  }
  
  @Override
  public final Object a(Object keyProto)
    throws GeneralSecurityException
  {
    switch (keyType)
    {
    case 0:
    {
      // If keyProto is the wrong type for the configured keyType, this cast fails with
      // ClassCastException.
      g2_2 macKey = (g2_2)keyProto;
      return new r3_2(macKey.w().v());
    }
    case 1:
    {
      o2_2 privateKeyProto = (o2_2)keyProto;
      n2_2 publicKeyParams = privateKeyProto.w().s();
      q2_2 curveParams = publicKeyParams.x();
      int curve = s_2.l(curveParams.v());
      byte[] keyBytes = privateKeyProto.x().v();
      ECParameterSpec spec = s_2.v(curve);
      // Signum 1 reads the bytes as an unsigned big-endian number, so a leading byte of 0x80 or
      // above still yields a positive secret.
      BigInteger secret = new BigInteger(1, keyBytes);
      ECPrivateKeySpec keySpec = new ECPrivateKeySpec(secret, spec);
      // Any GeneralSecurityException raised while building the key propagates out of this method.
      ECPrivateKey privateKey = (ECPrivateKey)z3_2.i.a("EC").generatePrivate(keySpec);
      g1_2 demParams = new g1_2(publicKeyParams.s().v());
      return new w3_2(privateKey, curveParams.x().v(), s_2.b(curveParams.w()), s_2.o(publicKeyParams.p()), demParams);
    }
    default:
    {
      r1_2 aeadKey = (r1_2)keyProto;
      return new d4_2(new l0_2<>(aeadKey.x().v()), aeadKey.w().p());
    }
    }
  }
}
