package app.signin;

import androidx.lifecycle.g0_2;

import android.widget.Toast;

import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

import java.util.Objects;

import app.state.UiState;
import eventloop.f_2;
import eventloop.h0_2;
import eventloop.o0_2;

public final class SignInTaskListener implements g0_2, e4.d_2 {
    public final SignInActivity activity;

    public SignInTaskListener(SignInActivity activity2, int i) {
        activity = activity2;
    }

    @Override
    public void b(e4.i_2 task) {
        SignInActivity activity2 = this.activity;
        int i = SignInActivity.RC_SIGN_IN;
        h0_2.e(activity2, "this$0");
        h0_2.e(task, "it");
        SignInActivityViewModel model = activity2.getViewModel();
        model.isLoaded = false;
        f_2.f(d.e_2.c(model), null, 0, new RestartStateContinuation(model, null), 3, null);
        activity2.getLoadingScreen().dismiss();
    }

    @Override
    public void e(Object t) {
        SignInActivity activity2 = this.activity;
        UiState uiState = (UiState) t;
        int i = SignInActivity.RC_SIGN_IN;
        h0_2.e(activity2, "this$0");
        if (uiState instanceof UiState.Idle) {
            if (activity2.dataReplaceChecked) {
                SignInActivityViewModel model = activity2.getViewModel();
                Objects.requireNonNull(model);
                f_2.f(d.e_2.c(model), o0_2.b, 0, new CompleteSignInFlowContinuation(model, null), 2, null);
                return;
            }
            activity2.signOut();
        } else if (uiState instanceof UiState.ErrorState) {
            activity2.signOut();
            Toast.makeText(activity2, String.valueOf(((UiState.ErrorState) uiState).errorMessage), 1).show();
        }
    }
}
