/*
 * Builder for n2_2 messages; both constructors start from n2_2.v().
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.n2_2;
import com.google.android.gms.internal.firebase_auth_api.q6_2;
import com.google.android.gms.internal.firebase_auth_api.y_2;

public final class AuthRequestBuilder
  extends q6_2<n2_2, AuthRequestBuilder>
{
  public AuthRequestBuilder()
  {
    super(n2_2.v());
  }
  
  public AuthRequestBuilder(y_2 ignored)
  {
    super(n2_2.v());
  }
}
