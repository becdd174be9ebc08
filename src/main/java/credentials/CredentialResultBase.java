/*
 * Binds ApiResponse to CredentialResult so callers receive a typed credential result.
 */
package credentials;

import results.ApiResponse;

public class CredentialResultBase extends ApiResponse<CredentialResult> {
}
