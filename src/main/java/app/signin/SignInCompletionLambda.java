package app.signin;

import io.mivalin.android.tordetra.ui.SignInActivity;

public final class SignInCompletionLambda extends m9.i_2 implements l9.l_2 {
    public final SignInActivity activity;

    public SignInCompletionLambda(SignInActivity activity2) {
        super(1);
        this.activity = activity2;
    }

    @Override
    public Object k(Object obj) {
        Throwable throwable = (Throwable) obj;
        SignInActivity activity2 = this.activity;
        int i = SignInActivity.RC_SIGN_IN;
        activity2.syncAccountInfo();
        return c9.j_2.a;
    }
}
