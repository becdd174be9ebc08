/*
 * One click listener type shared by several screens. Each constructor fixes kind for the type of
 * object it receives and stores that object as target, and onClick casts target back according to
 * kind. Kind 0 starts Google sign-in from the sign-in screen. Kinds 1 to 5 send a back press to an
 * article screen. Kind 6 flips a TordetraSwitch and runs its animation. Kind 7 dismisses a text
 * layer dialog. Kind 8, the only other value a constructor sets, notifies a pro menu's dismiss
 * listener.
 */
package app.signin;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.articles.FeedbackActivity;
import io.mivalin.android.tordetra.ui.articles.LicenseActivity;
import io.mivalin.android.tordetra.ui.articles.OpenSourceCreditsActivity;
import io.mivalin.android.tordetra.ui.articles.PrivacyPolicyActivity;
import io.mivalin.android.tordetra.ui.articles.TermsOfServiceActivity;
import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.ProMoreMenu;

import kotlin.jvm.internal.Intrinsics;
import app.dialogs.TextLayerDialog;
import app.moremenu.MenuDismissListener;

public final class SignInMenuClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Each constructor sets kind and target together, so the type of target always matches kind;
     * the casts in onClick depend on this pairing.
     */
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

    /**
     * Kind 8 has no case label and is served by the default branch.
     */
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
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Derive sign-in options from the defaults, using the web client id as server client id
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(activity.getString(R.string.webclient_id)).requestEmail().requestProfile().build();
                Intent intent = GoogleSignIn.getClient(activity, signInOptions).getSignInIntent();
                // The loading screen goes up before the sign-in intent is launched.
                activity.getLoadingScreen().show();
                // SignInTaskListener.onChanged reads this flag on an Idle state; true makes it
                // complete the sign-in flow instead of signing out.
                activity.dataReplaceChecked = true;
                // The result returns to this activity with request code 0.
                activity.startActivityForResult(intent, 0);
                return;
            }
            case 1: {
                ComponentActivity feedbackActivity = (FeedbackActivity) target;
                int i2 = FeedbackActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(feedbackActivity, "this$0");
                // Going through the dispatcher lets registered back callbacks handle the press
                // first; otherwise the activity's default back behaviour runs.
                feedbackActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            // Kinds 2 to 5 repeat the same back press for the other article screens.
            case 2: {
                ComponentActivity licenseActivity = (LicenseActivity) target;
                int i3 = LicenseActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(licenseActivity, "this$0");
                licenseActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 3: {
                ComponentActivity openSourceCreditsActivity = (OpenSourceCreditsActivity) target;
                int i4 = OpenSourceCreditsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(openSourceCreditsActivity, "this$0");
                openSourceCreditsActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 4: {
                ComponentActivity privacyPolicyActivity = (PrivacyPolicyActivity) target;
                int i5 = PrivacyPolicyActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(privacyPolicyActivity, "this$0");
                privacyPolicyActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 5: {
                ComponentActivity termsOfServiceActivity = (TermsOfServiceActivity) target;
                int i6 = TermsOfServiceActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(termsOfServiceActivity, "this$0");
                termsOfServiceActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 6: {
                TordetraSwitch tordetraSwitch = (TordetraSwitch) target;
                int i7 = TordetraSwitch.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(tordetraSwitch, "this$0");
                // The branch below reads checked after setChecked, so it follows the value that
                // setChecked leaves. For example, if checked was false and setChecked stores true,
                // the off animator pauses and the on animator starts.
                tordetraSwitch.setChecked(!tordetraSwitch.checked);
                if (tordetraSwitch.checked) {
                    tordetraSwitch.toggleOffAnimator.pause();
                    tordetraSwitch.toggleOnAnimator.start();
                    return;
                }
                // When the switch ends up unchecked, the on animator is paused and the off
                // animator is started.
                tordetraSwitch.toggleOffAnimator.start();
                tordetraSwitch.toggleOnAnimator.pause();
                return;
            }
            case 7: {
                TextLayerDialog textLayerDialog = (TextLayerDialog) target;
                int i8 = TextLayerDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(textLayerDialog, "this$0");
                // Kind 7 only dismisses the dialog.
                textLayerDialog.dismiss();
                return;
            }
            default: {
                ProMoreMenu proMoreMenu = (ProMoreMenu) target;
                int i9 = ProMoreMenu.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(proMoreMenu, "this$0");
                // The listener is looked up at click time; if it is null, the click does nothing.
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
