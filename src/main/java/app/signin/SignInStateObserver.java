package app.signin;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.g0_2;

import io.mivalin.android.tordetra.ui.SignInActivity;

import app.state.UiState;
import eventloop.h0_2;

public final class SignInStateObserver implements g0_2 {
    public final int kind;
    public final Dialog dialog;
    public final SignInActivity activity;

    public SignInStateObserver(Dialog dialog2, SignInActivity activity2) {
        kind = 0;
        dialog = dialog2;
        activity = activity2;
    }

    public SignInStateObserver(SignInActivity activity2, Dialog dialog2) {
        kind = 1;
        activity = activity2;
        dialog = dialog2;
    }

    @Override
    public final void e(Object t) {
        switch (kind) {
            case 0: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                UiState uiState = (UiState) t;
                int i = SignInActivity.RC_SIGN_IN;
                h0_2.e(dialog, "$alreadySignedInDialog");
                h0_2.e(activity, "this$0");
                if ((uiState instanceof UiState.Idle) || !(uiState instanceof UiState.ErrorState)) {
                    return;
                }
                dialog.dismiss();
                activity.signOut();
                Toast.makeText(activity, ((UiState.ErrorState) uiState).errorMessage, 0).show();
                return;
            }
            default: {
                SignInActivity activity2 = this.activity;
                Dialog dialog2 = this.dialog;
                Boolean bool = (Boolean) t;
                int i2 = SignInActivity.RC_SIGN_IN;
                h0_2.e(activity2, "this$0");
                h0_2.e(dialog2, "$alreadySignedInDialog");
                if (!activity2.getViewModel().isLoaded) {
                    return;
                }
                h0_2.d(bool, "it");
                if (bool.booleanValue()) {
                    dialog2.show();
                    return;
                } else {
                    activity2.showReplaceDataDialog();
                    return;
                }
            }
        }
    }
}
