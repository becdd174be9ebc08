/*
 * Binds ApiResponse to CredentialResult so callers receive a typed credential result.
 */
package credentials;

import com.google.android.gms.common.api.Response;

public class CredentialResultBase extends Response<CredentialResult> {
}
