/*
 * Runs the Google sign-in screen. onCreate checks and animates the layout, wires the terms box,
 * the sign-in button and a non-cancelable new-device dialog, then observes the view model's
 * pendingUser, status and events streams. A successful Google result in onActivityResult becomes a
 * Firebase credential, which goes with the view model to a background coroutine.
 * showReplaceDataDialog either asks before replacing another account's posts or goes straight to
 * syncAccountInfo, which passes the current Firebase user's id, email and photo to the view model.
 * Two lazily created view models, sign-in and sync, are shared by these methods, and signOutGoogle
 * resets both before signing out of Google.
 */
package io.mivalin.android.tordetra.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

import kotlin.coroutines.EmptyCoroutineContext;

import io.mivalin.android.tordetra.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Reflection;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.ActivitySignInBinding;

import app.color.Dimens;

import app.loading.LoadingScreen;

import app.signin.HiltSignInActivityBase;
import app.signin.SignInDialogClickListener;
import app.signin.TextViewFormatter;
import app.signin.InitializeUiContinuation;
import app.signin.AccountInfoContinuation;
import app.signin.ActiveEmailContinuation;
import app.signin.ButtonCheckBoxListener;
import app.signin.SignInMenuClickListener;
import app.signin.SignInStateObserver;
import app.signin.SignInTaskListener;
import app.signin.GoogleAuthCoroutine;
import app.signin.ResetSignInFlowContinuation;
import app.signin.SetupUserDataContinuation;

import app.text.menu.TextStyleCheckListener;

import app.sync.SyncViewModel;

import app.postmodel.AccountInfo;

public final class SignInActivity extends HiltSignInActivityBase {

	/**
	 * onActivityResult compares the request code against the literal 0, which is this same value.
	 */
	public static final int RC_SIGN_IN = 0;

	/**
	 * Built on the first getViewModel call from this activity's ViewModelStore and default
	 * factory, so later calls return the same instance.
	 */
	private final Lazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SignInActivityViewModel.class), new ViewModelStoreProvider(this),
			new ViewModelFactoryProvider(this)
	);

	public boolean dataReplaceChecked;
	public ActivitySignInBinding binding;

	/**
	 * Filled by getCachedView, keyed by resource id; only lookups that found a view are stored.
	 */
	public Map<Integer, View> viewCache = new LinkedHashMap<>();
	/**
	 * Assigned in onCreate; getLoadingScreen throws if it is read before then.
	 */
	public LoadingScreen loadingScreen;

	public final Lazy syncViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SyncViewModel.class), new ViewModelStoreProvider2(this),
			new ViewModelFactoryProvider2(this)
	);

	/**
	 * The reset of sync and sign-in state inside signOutGoogle happens before the listener (given
	 * argument 1) is called on the main thread with the finished sign-out task.
	 */
	public final void signOut() {
		Task<Void> task = this.signOutGoogle();
		SignInTaskListener listener = new SignInTaskListener(this, 1);
		task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
	}

	/**
	 * Order matters: sync state is reset, then the sign-in flow is reset and waited for, and only
	 * then is the Google sign-out requested.
	 */
	public final Task<Void> signOutGoogle() {
		try {
			((SyncViewModel) this.syncViewModel.getValue()).reset();
			SignInActivityViewModel model = this.getViewModel();
			// runBlocking holds the calling thread until ResetSignInFlowContinuation finishes, so
			// the reset is complete before the Google client is built.
			BuildersKt.runBlocking(Dispatchers.getIO(), new ResetSignInFlowContinuation(model));
			// Copy the default options and request an ID token for the web client
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(this.getString(R.string.webclient_id)).build();
			// The task completes asynchronously; a caller that needs the outcome must attach a
			// listener, as signOut does.
			Task<Void> signOutTask = GoogleSignIn.getClient(this, gso).signOut();
			return signOutTask;
		} catch (Throwable thrown) {
			// Any throwable from the blocking call, checked or not, leaves this method unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View decorView = this.getWindow().getDecorView();
		decorView.setSystemUiVisibility(9216);
		View rootView = this.getLayoutInflater().inflate(R.layout.activity_sign_in, null, false);
		// missingId records which required view was not found, for the message thrown at the end;
		// it starts at the sign-in button because that view is checked first.
		int missingId = R.id.btn_sign_in;
		Button signInButton = (Button) rootView.findViewById(R.id.btn_sign_in);
		if (signInButton != null) {
			CheckBox termsBox = (CheckBox) rootView.findViewById(R.id.cb_terms);
			if (termsBox != null) {
				missingId = R.id.iv_logo;
				ImageView logoView = (ImageView) rootView.findViewById(R.id.iv_logo);
				if (logoView != null) {
					missingId = R.id.tv_info;
					TextView infoView = (TextView) rootView.findViewById(R.id.tv_info);
					if (infoView != null) {
						ConstraintLayout layout = (ConstraintLayout) rootView;
						this.binding = new ActivitySignInBinding(layout, signInButton, termsBox, logoView, infoView);
						this.setContentView(layout);
						ActivitySignInBinding signInBinding = this.binding;
						// binding was assigned just above, so this branch cannot be taken here;
						// the same holds at the second check below.
						if (signInBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}

						ViewPropertyAnimator animator = ((ImageView) signInBinding.ivLogo).animate();
						Dimens dimens = Dimens.INSTANCE;
						// The logo slides up 96 dp over 500 ms, while the terms box, button and
						// info text start 80 px lower and transparent, then fade and slide in with
						// delays of 150, 200 and 250 ms.
						animator.translationY(Dimens.dpToPx(-96.0F)).setDuration(500L).start();
						((CheckBox) signInBinding.cbTerms).setTranslationY(80.0F);
						((CheckBox) signInBinding.cbTerms).setAlpha(0.0F);
						((CheckBox) signInBinding.cbTerms).animate().alpha(1.0F).translationY(0.0F).setDuration(500L).setStartDelay(150L).start();
						((Button) signInBinding.btnSignIn).setTranslationY(80.0F);
						((Button) signInBinding.btnSignIn).setAlpha(0.0F);
						((Button) signInBinding.btnSignIn).animate().alpha(1.0F).translationY(0.0F).setDuration(500L).setStartDelay(200L).start();
						((TextView) signInBinding.tvInfo).setTranslationY(80.0F);
						((TextView) signInBinding.tvInfo).setAlpha(0.0F);
						((TextView) signInBinding.tvInfo).animate().alpha(1.0F).translationY(0.0F).setDuration(500L).setStartDelay(250L).start();
						// getCachedView searches the activity's view tree, so it only works after
						// setContentView above; LinkMovementMethod makes links in the checkbox
						// text clickable.
						CheckBox termsCheckBox = (CheckBox) this.getCachedView(R.id.cb_terms);
						termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
						((CheckBox) this.getCachedView(R.id.cb_terms)).setOnCheckedChangeListener(new TextStyleCheckListener(this));
						signInBinding = this.binding;
						if (signInBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}

						((Button) signInBinding.btnSignIn).setOnClickListener(new SignInMenuClickListener(this));
						// Must be created here because onActivityResult and onDestroy call
						// getLoadingScreen.
						this.loadingScreen = new LoadingScreen(this);
						Log.i("SignInActivity", "initCheckAlreadySignedInInDifferentDevice HERE");
						// Confirmation dialog for an account that is already signed in on another device
						Dialog dialog = new Dialog(this);
						dialog.requestWindowFeature(1);
						// The dialog cannot be dismissed by back or an outside tap, so it closes
						// only through its own buttons' listeners.
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.dialog_confirm_sign_in_in_new_device);
						Window dialogWindow = dialog.getWindow();
						dialogWindow.setBackgroundDrawableResource(R.drawable.shape_modal);
						((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new SignInDialogClickListener(dialog, this, 0));
						Button proceedButton = (Button) dialog.findViewById(R.id.btn_proceed);
						proceedButton.setOnClickListener(new SignInDialogClickListener(dialog, this, 1));
						// Proceed starts disabled; the confirm checkbox gets a listener that holds
						// both this button and the box.
						proceedButton.setEnabled(false);
						CheckBox confirmBox = (CheckBox) dialog.findViewById(R.id.cb_confirm_new_device);
						confirmBox.setOnClickListener(new ButtonCheckBoxListener(proceedButton, confirmBox, 0));
						// The same observer class is used for both streams, with the dialog and
						// activity passed in opposite order.
						this.getViewModel().pendingUser.observe(this, new SignInStateObserver(dialog, this));
						this.getViewModel().status.observe(this, new SignInStateObserver(this, dialog));
						// launchWhenCreated runs InitializeUiContinuation once the lifecycle is at
						// least CREATED and suspends it while below that.
						LifecycleOwnerKt.getLifecycleScope(this).launchWhenCreated(new InitializeUiContinuation(this));
						this.getViewModel().events.observe(this, new SignInTaskListener(this, 0));
						// Every creation of this screen clears sync and sign-in state and the
						// Google session; the returned task is not awaited here.
						this.signOutGoogle();
						return;
					}
				}
			} else {
				missingId = R.id.cb_terms;
			}
		}
		// Example: if the layout has every view but tv_info, missingId is tv_info and the message
		// names that resource.
		String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Any result code other than -1 just dismisses the loading screen; nothing else runs.
			if (resultCode != -1) {
				this.getLoadingScreen().dismiss();
			} else {
				GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
				// A null account leaves the state as it is and launches nothing.
				if (account != null) {
					SignInActivityViewModel model = this.getViewModel();
					// Loading is posted before the auth coroutine starts, so observers see it
					// first.
					model.uiState.setValue(SignInActivityViewModel.SignInState.Loading.INSTANCE);
					FirebaseAuth auth = FirebaseAuth.getInstance();
					String idToken = account.getIdToken();
					// Only the Google ID token is used; the access-token argument is null.
					AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
					// Runs on a new IO-dispatcher scope that is not tied to the activity
					// lifecycle.
					BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GoogleAuthCoroutine(auth, credential, model, account, null));
				}
			}
		}
	}

	public final void showReplaceDataDialog() {
		try {
			SignInActivityViewModel model = this.getViewModel();
			ObjectRef activeEmailRef = new ObjectRef<>();
			BuildersKt.runBlocking(Dispatchers.getIO(), new ActiveEmailContinuation(activeEmailRef, model));
			// Example: a stored email that is non-blank and differs from lastQuery, with
			// memberCount 5, shows the dialog; a null, blank or equal email, or memberCount 0,
			// skips to syncAccountInfo.
			String activeEmail = (String) activeEmailRef.element;
			// Ask before replacing data only when another account with posts is involved
			if (activeEmail != null && !StringsKt.isBlank(activeEmail) && !Intrinsics.areEqual(activeEmail, this.getViewModel().lastQuery)
					&& this.getViewModel().memberCount != 0) {
				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(1);
				dialog.setCancelable(false);
				View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_confirm_sign_in_replace_data, null, false);
				Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
				// Starts at cb_replace_data because the check for that view has no else branch, so
				// a missing checkbox keeps this initial value.
				int missingId = R.id.cb_replace_data;
				if (cancelButton != null) {
					if (dialogView.findViewById(R.id.btn_replace_data) != null) {
						if (dialogView.findViewById(R.id.cb_replace_data) != null) {
							if (dialogView.findViewById(R.id.cl_confirm_replace_data) != null) {
								if (dialogView.findViewById(R.id.cl_current_account) != null) {
									if (dialogView.findViewById(R.id.iv_profile_picture) != null) {
										if (dialogView.findViewById(R.id.ll_control_bar) != null) {
											TextView activeEmailView = (TextView) dialogView.findViewById(R.id.tv_active_email);
											if (activeEmailView != null) {
												TextView activePostsView = (TextView) dialogView.findViewById(R.id.tv_active_posts);
												if (activePostsView != null) {
													if (dialogView.findViewById(R.id.tv_confirm_replace_data) != null) {
														if (dialogView.findViewById(R.id.tv_content) != null) {
															// Content is set only after every required view is
															// confirmed present, so the casts and lookups below
															// find their views.
															dialog.setContentView((ConstraintLayout) dialogView);
															Window dialogWindow = dialog.getWindow();
															dialogWindow.setBackgroundDrawableResource(R.drawable.shape_modal);
															SignInActivityViewModel infoModel = this.getViewModel();
															ObjectRef accountInfoRef = new ObjectRef<>();
															AccountInfoContinuation continuation = new AccountInfoContinuation(accountInfoRef, infoModel);
															// Blocks the current thread until
															// AccountInfoContinuation has stored the account
															// info in the ref.
															BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, continuation);
															AccountInfo accountInfo = (AccountInfo) accountInfoRef.element;
															String email;
															// A missing account info or a null email both show
															// "no-email".
															if (accountInfo == null || (email = accountInfo.email) == null) {
																email = "no-email";
															}
															activeEmailView.setText(email);
															// Fills the posts view from memberCount using the
															// "%d posts" pattern.
															TextViewFormatter.setFormattedText(new Object[]{this.getViewModel().memberCount}, 1, "%d posts",
																	"format(this, *args)", activePostsView);
															// Without account info the profile image keeps its
															// layout content.
															if (accountInfo != null) {
																Picasso.get().load(accountInfo.photoUrl)
																		.into((ImageView) dialog.findViewById(R.id.iv_profile_picture), null);
															}
															((Button) dialog.findViewById(R.id.btn_cancel))
																	.setOnClickListener(new SignInDialogClickListener(dialog, this, 2));
															Button replaceButton = (Button) dialog.findViewById(R.id.btn_replace_data);
															// Replace starts disabled; the checkbox listener
															// receives both this button and the box.
															replaceButton.setEnabled(false);
															CheckBox replaceBox = (CheckBox) dialog.findViewById(R.id.cb_replace_data);
															replaceBox.setOnClickListener(new ButtonCheckBoxListener(replaceButton, replaceBox, 1));
															replaceButton.setOnClickListener(new SignInDialogClickListener(dialog, this, 3));
															// This path returns without calling syncAccountInfo.
															dialog.show();
															return;
														}
														missingId = R.id.tv_content;
													} else {
														missingId = R.id.tv_confirm_replace_data;
													}
												} else {
													missingId = R.id.tv_active_posts;
												}
											} else {
												missingId = R.id.tv_active_email;
											}
										} else {
											missingId = R.id.ll_control_bar;
										}
									} else {
										missingId = R.id.iv_profile_picture;
									}
								} else {
									missingId = R.id.cl_current_account;
								}
							} else {
								missingId = R.id.cl_confirm_replace_data;
							}
						}
					} else {
						missingId = R.id.btn_replace_data;
					}
				} else {
					missingId = R.id.btn_cancel;
				}
				// Example: if only tv_content is missing, the message names tv_content.
				String resourceName = dialogView.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			}
			// Reached only when no confirmation is needed.
			this.syncAccountInfo();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final void syncAccountInfo() {
		SignInActivityViewModel model = this.getViewModel();
		// The current Firebase user is read three times; each missing user or value becomes "", so
		// a signed-in user without a photo sends photoUrl "".
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		String uid;
		if (user == null || (uid = user.getUid()) == null) {
			uid = "";
		}
		FirebaseUser emailUser = FirebaseAuth.getInstance().getCurrentUser();
		String email;
		if (emailUser == null || (email = emailUser.getEmail()) == null) {
			email = "";
		}
		FirebaseUser photoUser = FirebaseAuth.getInstance().getCurrentUser();
		Uri photoUri;
		String photoUrl;
		if (photoUser == null || (photoUri = photoUser.getPhotoUrl()) == null || (photoUrl = photoUri.toString()) == null) {
			photoUrl = "";
		}
		// Runs in the view model's scope on the IO dispatcher and returns without waiting.
		BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SetupUserDataContinuation(model, uid, photoUrl, email));
	}

	public final LoadingScreen getLoadingScreen() {
		LoadingScreen screen = this.loadingScreen;
		if (screen == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loadingScreen");
			throw null;
		}

		return screen;
	}

	public final SignInActivityViewModel getViewModel() {
		return (SignInActivityViewModel) this.viewModel.getValue();
	}

	@Override
	public void onDestroy() {
		this.getLoadingScreen().dismiss();
		super.onDestroy();
	}

	/**
	 * Null results are not cached, so a view not found yet is searched again on the next call;
	 * lookups go through getDelegate().findViewById.
	 */
	public View getCachedView(int resId) {
		Map<Integer, View> cache = this.viewCache;
		View view = cache.get(resId);
		if (view == null) {
			view = this.getDelegate().findViewById(resId);
			if (view != null) {
				cache.put(resId, view);
			}
		}

		return view;
	}

	// Rethrows checked exceptions from the blocking calls unchanged
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates as is; the
		// RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
		// sees the path end.
		throw (T) thrown;
	}

	/**
	 * Supplies the activity's default factory to the sign-in view model's ViewModelLazy; the
	 * classes ending in 2 do the same for the sync view model.
	 */
	public static final class ViewModelFactoryProvider extends Lambda implements Function0 {
		public final ComponentActivity activity;

		@Override
		public Object invoke() {
			ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
			return factory;
		}

		public ViewModelFactoryProvider(ComponentActivity activity) {
			// Arity 0 matches Function0, since invoke takes no arguments.
			super(0);
			this.activity = activity;
		}
	}

	/**
	 * Supplies the activity's ViewModelStore, so the view model lives as long as that store.
	 */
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

	public static final class ViewModelFactoryProvider2 extends Lambda implements Function0 {
		public final ComponentActivity activity;

		@Override
		public Object invoke() {
			ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
			return factory;
		}

		public ViewModelFactoryProvider2(ComponentActivity activity) {
			super(0);
			this.activity = activity;
		}
	}

	public static final class ViewModelStoreProvider2 extends Lambda implements Function0 {
		public final ComponentActivity activity;

		@Override
		public Object invoke() {
			ViewModelStore store = this.activity.getViewModelStore();
			return store;
		}

		public ViewModelStoreProvider2(ComponentActivity activity) {
			super(0);
			this.activity = activity;
		}
	}
}
