/*
 * Completion handler for the splash screen's loading job. It copies the view model's loaded flag
 * into the activity, derives isAccountVerified and then navigates on. The job's completion cause
 * is ignored.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.mivalin.android.tordetra.ui.SplashActivity;

public final class SplashAccountLambda extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final SplashActivity activity;
    public final GoogleSignInAccount account;

    public SplashAccountLambda(SplashActivity activity2, GoogleSignInAccount googleSignInAccount) {
        super(1);
        this.activity = activity2;
        this.account = googleSignInAccount;
    }

    @Override
    public kotlin.Unit invoke(Object obj) {
        Throwable th = (Throwable) obj;
        SplashActivity activity2 = this.activity;
        int i = SplashActivity.RESULT_NONE;
        // The copy is taken when the job ends, so it reflects the view model's state at that
        // moment.
        activity2.isDataLoaded = activity2.getViewModel().loaded;
        GoogleSignInAccount googleSignInAccount = this.account;
        Boolean bool;
        // Verified is TRUE only when an account exists and isDataLoaded is TRUE. A null account,
        // or a null or false flag, gives FALSE; for example, an account with a null flag ends up
        // FALSE.
        if (googleSignInAccount != null) {
            Boolean bool2 = this.activity.isDataLoaded;
            if (bool2 != null) {
                bool = Boolean.valueOf(bool2.booleanValue());
            } else {
                bool = Boolean.FALSE;
            }
        } else {
            bool = Boolean.FALSE;
        }
        activity2.isAccountVerified = bool;
        // Both fields are assigned before navigateNext runs, so it sees the updated values.
        this.activity.navigateNext();
        return kotlin.Unit.INSTANCE;
    }
}
