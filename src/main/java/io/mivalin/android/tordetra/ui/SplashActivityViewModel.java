package io.mivalin.android.tordetra.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import app.data.sync.SyncRepository;

import io.mivalin.android.tordetra.data.AppRepository;

import app.state.UiState;

import com.google.firebase.auth.FirebaseAuth;

public final class SplashActivityViewModel extends ViewModel {

	public final SyncRepository webDataSource;

	public LiveData<Boolean> signedInStatus;

	public LiveData<UiState> currentUser;
	public boolean loaded;

	public final AppRepository appRepository;

	public SplashActivityViewModel(AppRepository appRepository, SyncRepository webDataSource) {
		this.appRepository = appRepository;
		this.webDataSource = webDataSource;
		this.signedInStatus = webDataSource.busy;
		// The splash asks the sign-in for its current user: Success starts the instance id check,
		// no user is the check's "Unauthorized access"; then the check's own states follow.
		MediatorLiveData<UiState> user = new MediatorLiveData<>();
		user.setValue(FirebaseAuth.getInstance().getCurrentUser() != null ? UiState.Success.INSTANCE : new UiState.Error("Unauthorized access"));
		user.addSource(webDataSource.currentItem, user::setValue);
		this.currentUser = user;
	}

}
