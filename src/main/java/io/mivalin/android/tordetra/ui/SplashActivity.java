/*
 * Shows the splash layout and, one second later on a main-thread Handler, runs a SignOutRunnable
 * built with this activity. navigateNext does nothing until both isSignedIn and isAccountVerified
 * are set, so it can be called again as each becomes known. Once both are set it starts one
 * activity and finishes the splash.
 */
package io.mivalin.android.tordetra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.room.SignOutRunnable;

import kotlin.Lazy;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.main.MainActivity;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import app.signin.HiltSplashActivityBase;

public final class SplashActivity extends HiltSplashActivityBase {

	private final Lazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SplashActivityViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));

	public static final int RESULT_NONE = 0;

	/**
	 * Null means not yet known; navigateNext waits until both isSignedIn and isAccountVerified are
	 * set.
	 */
	public Boolean isSignedIn;
	public Boolean isDataLoaded;
	public Boolean isAccountVerified;

	private Handler splashHandler;
	private Runnable splashRunnable;

	public SplashActivity() {
		new LinkedHashMap<>();
	}

	public final SplashActivityViewModel getViewModel() {
		return (SplashActivityViewModel) this.viewModel.getValue();
	}

	public final void navigateNext() {
		Boolean signedIn = this.isSignedIn;
		if (signedIn != null && this.isAccountVerified != null) {
			Boolean yes = Boolean.TRUE;
			// Example: signed in TRUE but verified FALSE opens sign-in; only both TRUE open the
			// main screen.
			if (Intrinsics.areEqual(signedIn, yes) && Intrinsics.areEqual(this.isAccountVerified, yes)) {
				this.startActivity(new Intent(this, MainActivity.class));
			} else {
				this.startActivity(new Intent(this, SignInActivity.class));
				// Replaces the default transition with R.anim.none for both the entering and
				// leaving animations.
				this.overridePendingTransition(R.anim.none, R.anim.none);
			}
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);
		// Created in onCreate on the main thread, so the delayed runnable runs on the main thread.
		this.splashHandler = new Handler();
		this.splashRunnable = new SignOutRunnable(this);
		this.splashHandler.postDelayed(this.splashRunnable, 1000L);
	}

	@Override
	public void onDestroy() {
		if (this.splashHandler != null) {
			// Removes the pending runnable if the activity is destroyed within the one-second
			// delay.
			this.splashHandler.removeCallbacks(this.splashRunnable);
		}
		super.onDestroy();
	}

	public static final class ViewModelFactoryProvider extends Lambda implements Function0 {
		public final ComponentActivity activity;

		@Override
		public Object invoke() {
			ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
			return factory;
		}

		public ViewModelFactoryProvider(ComponentActivity activity) {
			super(0);
			this.activity = activity;
		}
	}

	public static final class ViewModelStoreProvider extends Lambda implements Function0 {
		public final ComponentActivity activity;

		@Override
		public Object invoke() {
			ViewModelStore store = this.activity.getViewModelStore();
			return store;
		}

		public ViewModelStoreProvider(ComponentActivity activity) {
			super(0);
			this.activity = activity;
		}
	}

}
