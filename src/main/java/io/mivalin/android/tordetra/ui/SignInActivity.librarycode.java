/*
 * Play services' GoogleSignInOptions.Builder, as R8 inlined it into SignInActivity.signOutGoogle()
 * and SignInMenuClickListener (the sign-in button): it copies DEFAULT_SIGN_IN through the options'
 * private fields and constructor. Kept here as the first commit has it and out of the build
 * (tools/left-out.txt): the fields and the 10-argument constructor are private to
 * play-services-auth. Both callers now build the same options with
 * GoogleSignInOptions.Builder(DEFAULT_SIGN_IN).requestIdToken(getString(R.string.webclient_id)).
 */
package io.mivalin.android.tordetra.ui;

final class GoogleSignInOptionsLibraryCode {

	// ---- from SignInActivity.signOutGoogle() ----
	public final Task<Void> signOutGoogle() {
			// Copy the default options and request an ID token for the web client
			GoogleSignInOptions options = GoogleSignInOptions.E;
			new HashSet<>();
			new HashMap<>();
			Objects.requireNonNull(options, "null reference");
			HashSet scopes = new HashSet<>(options.q);
			boolean serverAuthCodeRequested = options.t;
			boolean forceCodeForRefreshToken = options.u;
			String serverClientId = options.v;
			Account account = options.r;
			String hostedDomain = options.w;
			Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.M0(options.x);
			String logSessionId = options.y;
			String clientId = this.getString(R.string.webclient_id);
			com.google.android.gms.common.internal.i_2.e(clientId);
			com.google.android.gms.common.internal.i_2.b(serverClientId == null || serverClientId.equals(clientId),
					"two different server client ids provided");
			if (scopes.contains(GoogleSignInOptions.D)) {
				Scope scope = GoogleSignInOptions.C;
				if (scopes.contains(scope)) {
					scopes.remove(scope);
				}
			}
			if (account == null || !scopes.isEmpty()) {
				scopes.add(GoogleSignInOptions.B);
			}
			GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
					serverAuthCodeRequested, forceCodeForRefreshToken, clientId, hostedDomain, extensions, logSessionId);
			Task<Void> signOutTask = new GoogleSignInClient(this, gso).signOut();
	}

	// ---- from SignInMenuClickListener, the sign-in button ----
	void signIn() {
                // Derive sign-in options from the defaults, using the web client id as server client id
                GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.E;
                new HashSet<>();
                new HashMap<>();
                Objects.requireNonNull(googleSignInOptions, "null reference");
                HashSet<Scope> scopes = new HashSet<>(googleSignInOptions.q);
                boolean copiedFlag = googleSignInOptions.t;
                boolean copiedSecondFlag = googleSignInOptions.u;
                String serverClientId = googleSignInOptions.v;
                Account account = googleSignInOptions.r;
                String copiedText = googleSignInOptions.w;
                Map<Integer, v2.a_2> copiedExtras = GoogleSignInOptions.M0(googleSignInOptions.x);
                String copiedSecondText = googleSignInOptions.y;
                String webClientId = activity.getString(R.string.webclient_id);
                com.google.android.gms.common.internal.i_2.e(webClientId);
                com.google.android.gms.common.internal.i_2.b(serverClientId == null || serverClientId.equals(webClientId),
                        "two different server client ids provided");
                scopes.add(GoogleSignInOptions.A);
                scopes.add(GoogleSignInOptions.z);
                if (scopes.contains(GoogleSignInOptions.D)) {
                    Scope scope = GoogleSignInOptions.C;
                    if (scopes.contains(scope)) {
                        scopes.remove(scope);
                    }
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.B);
                }
                GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                        copiedFlag, copiedSecondFlag, webClientId, copiedText, copiedExtras, copiedSecondText);
                Intent intent = new u2.b_2(activity, signInOptions).e();
	}
}
