/*
 * Listener for the sign-in screen with two roles. As a task completion listener, it marks the view
 * model as not loaded, launches a state restart and hides the loading screen. As a UiState
 * observer, it acts on Idle: it completes the sign-in flow on the IO dispatcher when
 * dataReplaceChecked is set and signs out otherwise. On Error it signs out and shows a long toast.
 */
package app.signin;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import android.widget.Toast;

import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

import java.util.Objects;

import app.state.UiState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

public final class SignInTaskListener implements Observer<Object>, OnCompleteListener<Void> {
    public final SignInActivity activity;

    public SignInTaskListener(SignInActivity activity2, int i) {
        activity = activity2;
    }

    @Override
    public void onComplete(Task<Void> task) {
        SignInActivity activity2 = this.activity;
        int i = SignInActivity.RC_SIGN_IN;
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        SignInActivityViewModel model = activity2.getViewModel();
        // Cleared before the restart, so SignInStateObserver's Boolean branch ignores values until
        // isLoaded becomes true again.
        model.isLoaded = false;
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RestartStateContinuation(model));
        // launch returns at once, so the loading screen is dismissed without waiting for the
        // restart to finish.
        activity2.getLoadingScreen().dismiss();
    }

    @Override
    public void onChanged(Object t) {
        SignInActivity activity2 = this.activity;
        UiState uiState = (UiState) t;
        int i = SignInActivity.RC_SIGN_IN;
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        if (uiState instanceof UiState.Idle) {
            // SignInMenuClickListener sets this flag to true just before it starts the sign-in
            // intent.
            if (activity2.dataReplaceChecked) {
                SignInActivityViewModel model = activity2.getViewModel();
                Objects.requireNonNull(model);
                // Dispatchers.getIO() keeps the completion work off the main thread.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CompleteSignInFlowContinuation(model));
                return;
            }
            activity2.signOut();
        } else if (uiState instanceof UiState.Error) {
            activity2.signOut();
            // String.valueOf turns a null message into the text "null"; duration 1 is
            // Toast.LENGTH_LONG.
            Toast.makeText(activity2, String.valueOf(((UiState.Error) uiState).errorMessage), 1).show();
        }
    }
}
