/*
 * Wraps a single token string as a TokenResult; only the token is stored and returned.
 */
package firebase.iid;

/** Token containing only the requested token. */
public final class SimpleTokenResult implements TokenResult {
	public final String token;

	public SimpleTokenResult(String responseCode, String token) {
		this.token = token;
	}

	@Override
	public String getToken() {
		return token;
	}
}
