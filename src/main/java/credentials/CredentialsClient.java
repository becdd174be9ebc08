/*
 * Credentials options type built from its own Builder. A static block builds one default instance
 * at class load and discards it.
 */
package credentials;

import com.google.android.gms.auth.api.Auth;

public final class CredentialsClient extends Auth.AuthCredentialsOptions {

  public static final class Builder extends Auth.AuthCredentialsOptions.Builder {
  }

  static {
    Builder builder = new Builder();
    // The instance is not stored. Only the constructor call at class load remains.
    new CredentialsClient(builder);
  }

  public CredentialsClient(Builder builder) {
    super(builder);
  }
}
