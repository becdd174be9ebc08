/*
 * Click handler for the sign-in dialogs; kind picks the action. Every branch first dismisses the
 * dialog it holds. Kinds 0 and 2 sign out. Kind 1 opens the replace-data prompt. Any other kind
 * launches removal of previous data in the view model's scope and, once that job ends, refreshes
 * the account info through SignInCompletionLambda.
 */
package app.signin;

import android.app.Dialog;
import android.view.View;

import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;

public final class SignInDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final SignInActivity activity;

    public SignInDialogClickListener(Dialog dialog, SignInActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Kind 0 leaves the already-signed-in dialog by signing out.
            case 0: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(dialog, "$alreadySignedInDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                activity.signOut();
                return;
            }
            // Kind 1 keeps the session and asks about replacing data instead.
            case 1: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(dialog, "$alreadySignedInDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                activity.showReplaceDataDialog();
                return;
            }
            // Kind 2 declines the replacement, which ends in sign-out.
            case 2: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(dialog, "$replaceDataDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                activity.signOut();
                return;
            }
            // Any other kind confirms the replacement.
            default: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(dialog, "$replaceDataDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                SignInActivityViewModel model = activity.getViewModel();
                Objects.requireNonNull(model);
                // The job is tied to viewModelScope, so it is cancelled with the view model.
                // invokeOnCompletion(false, true, …) runs the handler only on final completion,
                // not when cancelling starts, and runs it at once if the job has already finished.
                // Success, failure and cancellation all lead to syncAccountInfo.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemovePreviousDataContinuation(model)).invokeOnCompletion(false, true, new SignInCompletionLambda(activity));
                return;
            }
        }
    }
}
