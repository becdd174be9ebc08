package app.signin;

import android.accounts.Account;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.articles.FeedbackActivity;
import io.mivalin.android.tordetra.ui.articles.LicenseActivity;
import io.mivalin.android.tordetra.ui.articles.OpenSourceCreditsActivity;
import io.mivalin.android.tordetra.ui.articles.PrivacyPolicyActivity;
import io.mivalin.android.tordetra.ui.articles.TermsOfServiceActivity;
import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.ProMoreMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import eventloop.h0_2;
import app.dialogs.TextLayerDialog;
import app.moremenu.MenuDismissListener;

public final class SignInMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SignInMenuClickListener(SignInActivity target2) {
        kind = 0;
        target = target2;
    }

    public SignInMenuClickListener(FeedbackActivity target2) {
        kind = 1;
        target = target2;
    }

    public SignInMenuClickListener(LicenseActivity target2) {
        kind = 2;
        target = target2;
    }

    public SignInMenuClickListener(OpenSourceCreditsActivity target2) {
        kind = 3;
        target = target2;
    }

    public SignInMenuClickListener(PrivacyPolicyActivity target2) {
        kind = 4;
        target = target2;
    }

    public SignInMenuClickListener(TermsOfServiceActivity target2) {
        kind = 5;
        target = target2;
    }

    public SignInMenuClickListener(TordetraSwitch target2) {
        kind = 6;
        target = target2;
    }

    public SignInMenuClickListener(ProMoreMenu target2) {
        kind = 8;
        target = target2;
    }

    public SignInMenuClickListener(TextLayerDialog target2) {
        kind = 7;
        target = target2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SignInActivity activity = (SignInActivity) target;
                int i = SignInActivity.RC_SIGN_IN;
                h0_2.e(activity, "this$0");
                // Derive sign-in options from the defaults, using the web client id as server client id
                GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.E;
                new HashSet<>();
                new HashMap<>();
                Objects.requireNonNull(googleSignInOptions, "null reference");
                HashSet<Scope> scopes = new HashSet<>(googleSignInOptions.q);
                boolean copiedFlag = googleSignInOptions.t;
                boolean copiedSecondFlag = googleSignInOptions.u;
                String serverClientId = googleSignInOptions.v;
                Account account = googleSignInOptions.r;
                String copiedText = googleSignInOptions.w;
                Map<Integer, v2.a_2> copiedExtras = GoogleSignInOptions.M0(googleSignInOptions.x);
                String copiedSecondText = googleSignInOptions.y;
                String webClientId = activity.getString(R.string.webclient_id);
                com.google.android.gms.common.internal.i_2.e(webClientId);
                com.google.android.gms.common.internal.i_2.b(serverClientId == null || serverClientId.equals(webClientId),
                        "two different server client ids provided");
                scopes.add(GoogleSignInOptions.A);
                scopes.add(GoogleSignInOptions.z);
                if (scopes.contains(GoogleSignInOptions.D)) {
                    Scope scope = GoogleSignInOptions.C;
                    if (scopes.contains(scope)) {
                        scopes.remove(scope);
                    }
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.B);
                }
                GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                        copiedFlag, copiedSecondFlag, webClientId, copiedText, copiedExtras, copiedSecondText);
                Intent intent = new u2.b_2(activity, signInOptions).e();
                activity.getLoadingScreen().show();
                activity.dataReplaceChecked = true;
                activity.startActivityForResult(intent, 0);
                return;
            }
            case 1: {
                ComponentActivity feedbackActivity = (FeedbackActivity) target;
                int i2 = FeedbackActivity.DEFAULT_VALUE;
                h0_2.e(feedbackActivity, "this$0");
                feedbackActivity.v.b();
                return;
            }
            case 2: {
                ComponentActivity licenseActivity = (LicenseActivity) target;
                int i3 = LicenseActivity.DEFAULT_VALUE;
                h0_2.e(licenseActivity, "this$0");
                licenseActivity.v.b();
                return;
            }
            case 3: {
                ComponentActivity openSourceCreditsActivity = (OpenSourceCreditsActivity) target;
                int i4 = OpenSourceCreditsActivity.DEFAULT_VALUE;
                h0_2.e(openSourceCreditsActivity, "this$0");
                openSourceCreditsActivity.v.b();
                return;
            }
            case 4: {
                ComponentActivity privacyPolicyActivity = (PrivacyPolicyActivity) target;
                int i5 = PrivacyPolicyActivity.DEFAULT_VALUE;
                h0_2.e(privacyPolicyActivity, "this$0");
                privacyPolicyActivity.v.b();
                return;
            }
            case 5: {
                ComponentActivity termsOfServiceActivity = (TermsOfServiceActivity) target;
                int i6 = TermsOfServiceActivity.DEFAULT_VALUE;
                h0_2.e(termsOfServiceActivity, "this$0");
                termsOfServiceActivity.v.b();
                return;
            }
            case 6: {
                TordetraSwitch tordetraSwitch = (TordetraSwitch) target;
                int i7 = TordetraSwitch.INITIAL_VALUE;
                h0_2.e(tordetraSwitch, "this$0");
                tordetraSwitch.setChecked(!tordetraSwitch.checked);
                if (tordetraSwitch.checked) {
                    tordetraSwitch.toggleOffAnimator.pause();
                    tordetraSwitch.toggleOnAnimator.start();
                    return;
                }
                tordetraSwitch.toggleOffAnimator.start();
                tordetraSwitch.toggleOnAnimator.pause();
                return;
            }
            case 7: {
                TextLayerDialog textLayerDialog = (TextLayerDialog) target;
                int i8 = TextLayerDialog.DEFAULT_VALUE;
                h0_2.e(textLayerDialog, "this$0");
                textLayerDialog.dismiss();
                return;
            }
            default: {
                ProMoreMenu proMoreMenu = (ProMoreMenu) target;
                int i9 = ProMoreMenu.DEFAULT_VALUE;
                h0_2.e(proMoreMenu, "this$0");
                MenuDismissListener menuDismissListener = proMoreMenu.listenerRef.get();
                if (menuDismissListener != null) {
                    menuDismissListener.onDismiss();
                    return;
                }
                return;
            }
        }
    }
}
