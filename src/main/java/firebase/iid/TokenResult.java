package firebase.iid;

/** Result of a token request. */
@Deprecated
public interface TokenResult {
	/** Returns the token. */
	String getToken();
}
