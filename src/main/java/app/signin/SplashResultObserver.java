/*
 * Observer for the splash screen; the constructor's int picks the role. Kind 0 handles a UiState.
 * On Success it logs the current Firebase user and requests the instance ID, sending the task to
 * the view model. On Error it shows the message unless it equals "Unauthorized access", then marks
 * the user as not signed in and navigates. Any other kind stores an incoming Boolean as the
 * signed-in flag and navigates.
 */
package app.signin;

import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import io.mivalin.android.tordetra.ui.SplashActivity;
import io.mivalin.android.tordetra.ui.SplashActivityViewModel;

import java.util.Objects;

import app.state.UiState;
import app.tasks.ViewModelTaskListener;
import kotlin.jvm.internal.Intrinsics;

public final class SplashResultObserver implements Observer<Object> {
    public final int kind;
    public final SplashActivity activity;

    public SplashResultObserver(SplashActivity activity2, int i) {
        this.kind = i;
        this.activity = activity2;
    }

    @Override
    public final void onChanged(Object t) {
        switch (kind) {
            case 0: {
                SplashActivity activity2 = this.activity;
                UiState uiState = (UiState) t;
                int i = SplashActivity.RESULT_NONE;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                if (uiState instanceof UiState.Success) {
                    SplashActivityViewModel model = activity2.getViewModel();
                    Objects.requireNonNull(model);
                    Log.i("SplashActivityViewModel", String.valueOf(FirebaseAuth.getInstance().getCurrentUser()));
                    FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
                    // The view model's listener receives the finished task whether it succeeds or
                    // fails.
                    instance.getInstanceId().addOnCompleteListener(new ViewModelTaskListener(model));
                    return;
                } else if (uiState instanceof UiState.Error) {
                    String str = ((UiState.Error) uiState).errorMessage;
                    // areEqual handles null, so a null message does not match; it is toasted as
                    // the text "null".
                    if (!Intrinsics.areEqual(str, "Unauthorized access")) {
                        Toast.makeText(activity2, String.valueOf(str), 1).show();
                    }
                    // Every Error ends in navigation with isSignedIn FALSE, even when the toast is
                    // skipped.
                    activity2.isSignedIn = Boolean.FALSE;
                    activity2.navigateNext();
                    return;
                } else {
                    // Idle and any other state leave the screen where it is.
                    return;
                }
            }
            default: {
                SplashActivity activity3 = this.activity;
                Boolean bool = (Boolean) t;
                int i2 = SplashActivity.RESULT_NONE;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                // The value is stored as received, null included, before navigating.
                activity3.isSignedIn = bool;
                activity3.navigateNext();
                return;
            }
        }
    }
}
