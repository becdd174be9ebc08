package io.mivalin.android.tordetra.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.data.sync.SyncRepository;

import io.mivalin.android.tordetra.data.AppRepository;

import app.state.UiState;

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
		this.currentUser = webDataSource.currentItem;
	}

}
