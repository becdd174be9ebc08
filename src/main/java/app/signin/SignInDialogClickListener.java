package app.signin;

import android.app.Dialog;
import android.view.View;

import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

import java.util.Objects;

import eventloop.f_2;
import eventloop.h0_2;
import eventloop.j1_2;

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
            case 0: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                h0_2.e(dialog, "$alreadySignedInDialog");
                h0_2.e(activity, "this$0");
                dialog.dismiss();
                activity.signOut();
                return;
            }
            case 1: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                h0_2.e(dialog, "$alreadySignedInDialog");
                h0_2.e(activity, "this$0");
                dialog.dismiss();
                activity.showReplaceDataDialog();
                return;
            }
            case 2: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                h0_2.e(dialog, "$replaceDataDialog");
                h0_2.e(activity, "this$0");
                dialog.dismiss();
                activity.signOut();
                return;
            }
            default: {
                Dialog dialog = this.dialog;
                SignInActivity activity = this.activity;
                int i = SignInActivity.RC_SIGN_IN;
                h0_2.e(dialog, "$replaceDataDialog");
                h0_2.e(activity, "this$0");
                dialog.dismiss();
                SignInActivityViewModel model = activity.getViewModel();
                Objects.requireNonNull(model);
                ((j1_2) f_2.f(d.e_2.c(model), null, 0, new RemovePreviousDataContinuation(model, null), 3, null)).n(false, true, new SignInCompletionLambda(activity));
                return;
            }
        }
    }
}
