package app.tasks;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import io.mivalin.android.tordetra.ui.SignInActivityViewModel;
import io.mivalin.android.tordetra.ui.SplashActivityViewModel;

/**
 * Task listener of two view models: for the splash, the instance id it fetched goes to the server
 * to be verified (the id, as registered by ServerImpl.getInstanceId); for the sign-in, a failed Firebase sign-in becomes the sign-in error state.
 */
public final class ViewModelTaskListener implements OnCompleteListener<InstanceIdResult>, OnFailureListener {
    private final SplashActivityViewModel splashModel;
    private final SignInActivityViewModel signInModel;

    public ViewModelTaskListener(SplashActivityViewModel model) {
        this.splashModel = model;
        this.signInModel = null;
    }

    public ViewModelTaskListener(SignInActivityViewModel model) {
        this.splashModel = null;
        this.signInModel = model;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            splashModel.webDataSource.verifyInstanceId(task.getResult().getId());
        } else {
            Log.e("SplashActivityViewModel", "Getting the instance id failed", task.getException());
        }
    }

    @Override
    public void onFailure(Exception e) {
        signInModel.uiState.setValue(new SignInActivityViewModel.SignInState.Error(String.valueOf(e.getMessage())));
    }
}
