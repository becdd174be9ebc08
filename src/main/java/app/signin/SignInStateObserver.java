/*
 * LiveData observer for the sign-in screen with two roles, chosen by constructor argument order:
 * dialog first gives kind 0, activity first gives kind 1. Kind 0 watches a UiState; on an Error it
 * closes the already-signed-in dialog, signs out and shows the message briefly. Kind 1 watches a
 * Boolean and, once the view model is loaded, shows that dialog for true or the replace-data
 * prompt for false.
 */
package app.signin;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import io.mivalin.android.tordetra.ui.SignInActivity;

import app.state.UiState;
import kotlin.jvm.internal.Intrinsics;

public final class SignInStateObserver implements Observer<Object> {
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
    public final void onChanged(Object t) {
        switch (kind) {
            case 0: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                UiState uiState = (UiState) t;
                int i = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(dialog, "$alreadySignedInDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only an Error state passes this check; Idle and every other state return without
                // effect.
                if ((uiState instanceof UiState.Idle) || !(uiState instanceof UiState.Error)) {
                    return;
                }
                dialog.dismiss();
                activity.signOut();
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, ((UiState.Error) uiState).errorMessage, 0).show();
                return;
            }
            default: {
                SignInActivity activity2 = this.activity;
                Dialog dialog2 = this.dialog;
                Boolean bool = (Boolean) t;
                int i2 = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$alreadySignedInDialog");
                // Values that arrive while isLoaded is false are dropped, not deferred;
                // SignInTaskListener.onComplete clears this flag.
                if (!activity2.getViewModel().isLoaded) {
                    return;
                }
                // A null Boolean fails here with an exception rather than being treated as false.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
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
