package io.mivalin.android.tordetra.ui;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import c9.Lazy;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import e4.Task;
import e4.k_2;
import e4.r_2;

import e9.h_2;

import io.mivalin.android.tordetra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import l9.Function0;

import m9.Lambda;
import m9.ObjectRef;
import m9.q_2;

import t9.g_2;

import u2.GoogleSignIn;
import u2.GoogleSignInClient;

import eventloop.f_2;
import eventloop.h0_2;
import eventloop.o0_2;

import v2.GoogleSignInOptionsExtensionParcelable;

import s5.FirebaseUser;
import s5.GoogleAuthCredential;

import app.databinding.ActivitySignInBinding;

import app.util.Dimens;

import app.loading.LoadingScreen;

import app.text.LinkMovementHelper;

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

	public static final int RC_SIGN_IN = 0;

	public final Lazy viewModel = new ViewModelLazy<>(q_2.a(SignInActivityViewModel.class), new ViewModelStoreProvider(this),
			new ViewModelFactoryProvider(this)
	);

	public boolean dataReplaceChecked;
	public ActivitySignInBinding binding;

	public Map<Integer, View> viewCache = new LinkedHashMap<>();
	public LoadingScreen loadingScreen;

	public final Lazy syncViewModel = new ViewModelLazy<>(q_2.a(SyncViewModel.class), new ViewModelStoreProvider2(this),
			new ViewModelFactoryProvider2(this)
	);

	public final void signOut() {
		Task<Void> task = this.signOutGoogle();
		SignInTaskListener listener = new SignInTaskListener(this, 1);
		((r_2) task).d(k_2.a, listener);
	}

	public final Task<Void> signOutGoogle() {
		try {
			((SyncViewModel) this.syncViewModel.getValue()).reset();
			SignInActivityViewModel model = this.getViewModel();
			f_2.h(o0_2.b, new ResetSignInFlowContinuation(model, null));
			// Copy the default options and request an ID token for the web client
			GoogleSignInOptions options = GoogleSignInOptions.E;
			new HashSet<>();
			new HashMap<>();
			Objects.requireNonNull(options, "null reference");
			HashSet scopes = new HashSet<>(options.q);
			boolean serverAuthCodeRequested = options.t;
			boolean forceCodeForRefreshToken = options.u;
			String serverClientId = options.v;
			Account account = options.r;
			String hostedDomain = options.w;
			Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.M0(options.x);
			String logSessionId = options.y;
			String clientId = this.getString(R.string.webclient_id);
			com.google.android.gms.common.internal.i_2.e(clientId);
			com.google.android.gms.common.internal.i_2.b(serverClientId == null || serverClientId.equals(clientId),
					"two different server client ids provided");
			if (scopes.contains(GoogleSignInOptions.D)) {
				Scope scope = GoogleSignInOptions.C;
				if (scopes.contains(scope)) {
					scopes.remove(scope);
				}
			}
			if (account == null || !scopes.isEmpty()) {
				scopes.add(GoogleSignInOptions.B);
			}
			GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
					serverAuthCodeRequested, forceCodeForRefreshToken, clientId, hostedDomain, extensions, logSessionId);
			Task<Void> signOutTask = new GoogleSignInClient(this, gso).signOut();
			return signOutTask;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View decorView = this.getWindow().getDecorView();
		decorView.setSystemUiVisibility(9216);
		View rootView = this.getLayoutInflater().inflate(R.layout.activity_sign_in, null, false);
		int missingId = R.id.btn_sign_in;
		Button signInButton = (Button) d.f_2.e(rootView, R.id.btn_sign_in);
		if (signInButton != null) {
			CheckBox termsBox = (CheckBox) d.f_2.e(rootView, R.id.cb_terms);
			if (termsBox != null) {
				missingId = R.id.iv_logo;
				ImageView logoView = (ImageView) d.f_2.e(rootView, R.id.iv_logo);
				if (logoView != null) {
					missingId = R.id.tv_info;
					TextView infoView = (TextView) d.f_2.e(rootView, R.id.tv_info);
					if (infoView != null) {
						ConstraintLayout layout = (ConstraintLayout) rootView;
						this.binding = new ActivitySignInBinding(layout, signInButton, termsBox, logoView, infoView);
						this.setContentView(layout);
						ActivitySignInBinding signInBinding = this.binding;
						if (signInBinding == null) {
							h0_2.q("binding");
							throw null;
						}

						ViewPropertyAnimator animator = ((ImageView) signInBinding.ivLogo).animate();
						Dimens dimens = Dimens.INSTANCE;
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
						CheckBox termsCheckBox = (CheckBox) this.getCachedView(R.id.cb_terms);
						if (LinkMovementHelper.instance == null) {
							LinkMovementHelper.instance = new LinkMovementHelper();
						}
						termsCheckBox.setMovementMethod(LinkMovementHelper.instance);
						((CheckBox) this.getCachedView(R.id.cb_terms)).setOnCheckedChangeListener(new TextStyleCheckListener(this));
						signInBinding = this.binding;
						if (signInBinding == null) {
							h0_2.q("binding");
							throw null;
						}

						((Button) signInBinding.btnSignIn).setOnClickListener(new SignInMenuClickListener(this));
						this.loadingScreen = new LoadingScreen(this, 0, 2);
						Log.i("SignInActivity", "initCheckAlreadySignedInInDifferentDevice HERE");
						// Confirmation dialog for an account that is already signed in on another device
						Dialog dialog = new Dialog(this);
						dialog.requestWindowFeature(1);
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.dialog_confirm_sign_in_in_new_device);
						Window dialogWindow = dialog.getWindow();
						dialogWindow.setBackgroundDrawableResource(R.drawable.shape_modal);
						((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new SignInDialogClickListener(dialog, this, 0));
						Button proceedButton = (Button) dialog.findViewById(R.id.btn_proceed);
						proceedButton.setOnClickListener(new SignInDialogClickListener(dialog, this, 1));
						proceedButton.setEnabled(false);
						CheckBox confirmBox = (CheckBox) dialog.findViewById(R.id.cb_confirm_new_device);
						confirmBox.setOnClickListener(new ButtonCheckBoxListener(proceedButton, confirmBox, 0));
						this.getViewModel().pendingUser.observe(this, new SignInStateObserver(dialog, this));
						this.getViewModel().status.observe(this, new SignInStateObserver(this, dialog));
						d.f_2.f(this).g(new InitializeUiContinuation(this, null));
						this.getViewModel().events.observe(this, new SignInTaskListener(this, 0));
						this.signOutGoogle();
						return;
					}
				}
			} else {
				missingId = R.id.cb_terms;
			}
		}
		String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode != -1) {
				this.getLoadingScreen().dismiss();
			} else {
				GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignIn.getSignedInAccountFromIntent(data).p();
				if (account != null) {
					SignInActivityViewModel model = this.getViewModel();
					model.uiState.setValue(SignInActivityViewModel.SignInState.Loading.INSTANCE);
					FirebaseAuth auth = FirebaseAuth.getInstance();
					String idToken = account.r;
					GoogleAuthCredential credential = new GoogleAuthCredential(idToken, null);
					f_2.f(f_2.a(o0_2.b), null, 0, new GoogleAuthCoroutine(auth, credential, model, account, null), 3, null);
				}
			}
		}
	}

	public final void showReplaceDataDialog() {
		try {
			SignInActivityViewModel model = this.getViewModel();
			ObjectRef activeEmailRef = new ObjectRef<>();
			f_2.h(o0_2.b, new ActiveEmailContinuation(activeEmailRef, model, null));
			String activeEmail = (String) activeEmailRef.element;
			// Ask before replacing data only when another account with posts is involved
			if (activeEmail != null && !g_2.E(activeEmail) && !h0_2.a(activeEmail, this.getViewModel().lastQuery)
					&& this.getViewModel().memberCount != 0) {
				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(1);
				dialog.setCancelable(false);
				View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_confirm_sign_in_replace_data, null, false);
				Button cancelButton = (Button) d.f_2.e(dialogView, R.id.btn_cancel);
				int missingId = R.id.cb_replace_data;
				if (cancelButton != null) {
					if (d.f_2.e(dialogView, R.id.btn_replace_data) != null) {
						if (d.f_2.e(dialogView, R.id.cb_replace_data) != null) {
							if (d.f_2.e(dialogView, R.id.cl_confirm_replace_data) != null) {
								if (d.f_2.e(dialogView, R.id.cl_current_account) != null) {
									if (d.f_2.e(dialogView, R.id.iv_profile_picture) != null) {
										if (d.f_2.e(dialogView, R.id.ll_control_bar) != null) {
											TextView activeEmailView = (TextView) d.f_2.e(dialogView, R.id.tv_active_email);
											if (activeEmailView != null) {
												TextView activePostsView = (TextView) d.f_2.e(dialogView, R.id.tv_active_posts);
												if (activePostsView != null) {
													if (d.f_2.e(dialogView, R.id.tv_confirm_replace_data) != null) {
														if (d.f_2.e(dialogView, R.id.tv_content) != null) {
															dialog.setContentView((ConstraintLayout) dialogView);
															Window dialogWindow = dialog.getWindow();
															dialogWindow.setBackgroundDrawableResource(R.drawable.shape_modal);
															SignInActivityViewModel infoModel = this.getViewModel();
															ObjectRef accountInfoRef = new ObjectRef<>();
															AccountInfoContinuation continuation = new AccountInfoContinuation(accountInfoRef, infoModel, null);
															f_2.h(h_2.p, continuation);
															AccountInfo accountInfo = (AccountInfo) accountInfoRef.element;
															String email;
															if (accountInfo == null || (email = accountInfo.email) == null) {
																email = "no-email";
															}
															activeEmailView.setText(email);
															TextViewFormatter.setFormattedText(new Object[]{this.getViewModel().memberCount}, 1, "%d posts",
																	"format(this, *args)", activePostsView);
															if (accountInfo != null) {
																Picasso.d().g(accountInfo.photoUrl)
																		.c((ImageView) dialog.findViewById(R.id.iv_profile_picture), null);
															}
															((Button) dialog.findViewById(R.id.btn_cancel))
																	.setOnClickListener(new SignInDialogClickListener(dialog, this, 2));
															Button replaceButton = (Button) dialog.findViewById(R.id.btn_replace_data);
															replaceButton.setEnabled(false);
															CheckBox replaceBox = (CheckBox) dialog.findViewById(R.id.cb_replace_data);
															replaceBox.setOnClickListener(new ButtonCheckBoxListener(replaceButton, replaceBox, 1));
															replaceButton.setOnClickListener(new SignInDialogClickListener(dialog, this, 3));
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
				String resourceName = dialogView.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			}
			this.syncAccountInfo();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final void syncAccountInfo() {
		SignInActivityViewModel model = this.getViewModel();
		FirebaseUser user = FirebaseAuth.getInstance().f;
		String uid;
		if (user == null || (uid = user.R0()) == null) {
			uid = "";
		}
		FirebaseUser emailUser = FirebaseAuth.getInstance().f;
		String email;
		if (emailUser == null || (email = emailUser.K0()) == null) {
			email = "";
		}
		FirebaseUser photoUser = FirebaseAuth.getInstance().f;
		Uri photoUri;
		String photoUrl;
		if (photoUser == null || (photoUri = photoUser.getPhotoUrl()) == null || (photoUrl = photoUri.toString()) == null) {
			photoUrl = "";
		}
		f_2.f(d.e_2.c(model), o0_2.b, 0, new SetupUserDataContinuation(model, uid, photoUrl, email, null), 2, null);
	}

	public final LoadingScreen getLoadingScreen() {
		LoadingScreen screen = this.loadingScreen;
		if (screen == null) {
			h0_2.q("loadingScreen");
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
		throw (T) thrown;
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
