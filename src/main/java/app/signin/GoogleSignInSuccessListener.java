package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

/** A successful Firebase sign-in with a Google account: keeps the account's e-mail and moves the flow to SignedIn. */
public final class GoogleSignInSuccessListener implements OnSuccessListener<AuthResult> {
    private final SignInActivityViewModel model;
    private final GoogleSignInAccount account;

    public GoogleSignInSuccessListener(SignInActivityViewModel model, GoogleSignInAccount account) {
        this.model = model;
        this.account = account;
    }

    @Override
    public void onSuccess(AuthResult result) {
        model.lastQuery = account.getEmail();
        model.uiState.setValue(SignInActivityViewModel.SignInState.SignedIn.INSTANCE);
    }
}
