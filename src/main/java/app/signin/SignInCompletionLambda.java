/*
 * Job completion handler that refreshes the sign-in screen's account info when the job ends.
 */
package app.signin;

import io.mivalin.android.tordetra.ui.SignInActivity;

public final class SignInCompletionLambda extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final SignInActivity activity;

    public SignInCompletionLambda(SignInActivity activity2) {
        super(1);
        this.activity = activity2;
    }

    @Override
    public kotlin.Unit invoke(Object obj) {
        // The cause is null on normal completion and holds the error or cancellation otherwise; it
        // is not inspected, so syncAccountInfo runs in every case.
        Throwable throwable = (Throwable) obj;
        SignInActivity activity2 = this.activity;
        int i = SignInActivity.RC_SIGN_IN;
        activity2.syncAccountInfo();
        return kotlin.Unit.INSTANCE;
    }
}
