/*
 * Checked-change handler shared by three uses, chosen by mode. Mode 0 toggles the background
 * renderer of a TextStylesDialog's edited layer, and mode 1 toggles its backline renderer. Any
 * other mode enables or disables a sign-in button and recolours its text. The target is held as
 * Object and cast per mode, so the constructor used must match the mode.
 */
package app.text.menu;

import android.content.res.Resources;
import android.os.Build;
import android.widget.Button;
import android.widget.CompoundButton;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.SignInActivity;

import app.frame.layer.TextLayer;
import backline.BacklineRenderer;
import backline.TextStyles;
import kotlin.jvm.internal.Intrinsics;

public final class TextStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Must be a TextStylesDialog for modes 0 and 1 and a SignInActivity for any other mode. A
     * mismatched pair, such as a dialog with mode 2, throws ClassCastException in
     * onCheckedChanged.
     */
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BacklineRenderer backline;
        TextStyles textStyles;
        TextStyles textStyles2;
        switch (this.mode) {
            case 0:
                TextStylesDialog textStylesDialog = (TextStylesDialog) this.target;
                Intrinsics.checkNotNullParameter(textStylesDialog, "this$0");
                TextLayer textLayer = textStylesDialog.editor;
                if (textLayer != null && (textStyles = textLayer.getTextStyles()) != null) {
                    // Mode 0 reads the background renderer even though the local is named
                    // backline; both fields are BacklineRenderer.
                    backline = textStyles.background;
                } else {
                    backline = null;
                }
                if (backline != null) {
                    // setSelected gets the new check state unchanged. With no editor or no styles,
                    // only the lookups run and nothing changes.
                    backline.setSelected(isChecked);
                }

                TextLayer l1 = textStylesDialog.editor;
                TextStyles s1;
                if (l1 != null && (s1 = l1.getTextStyles()) != null) {
                    // The refresh runs after setSelected, so it sees the toggled state, and only
                    // then is the layer invalidated.
                    s1.refresh();
                }
                TextLayer textStylesDialog_ = textStylesDialog.editor;
                if (textStylesDialog_ != null) {
                    textStylesDialog_.invalidate();
                    return;
                }
                return;
            case 1:
                TextStylesDialog textStylesDialog2 = (TextStylesDialog) this.target;
                Intrinsics.checkNotNullParameter(textStylesDialog2, "this$0");
                TextLayer editor = textStylesDialog2.editor;
                if (editor != null && (textStyles2 = editor.getTextStyles()) != null) {
                    // Mode 1 matches mode 0 except that it targets the backline renderer.
                    backline = textStyles2.backline;
                } else {
                    backline = null;
                }
                if (backline != null) {
                    backline.setSelected(isChecked);
                }
                TextLayer l2 = textStylesDialog2.editor;
                TextStyles s2;
                if (l2 != null && (s2 = l2.getTextStyles()) != null) {
                    s2.refresh();
                }
                TextLayer editor2 = textStylesDialog2.editor;
                if (editor2 != null) {
                    editor2.invalidate();
                    return;
                }
                return;
            default:
                SignInActivity signInActivity = (SignInActivity) this.target;
                int i3 = SignInActivity.RC_SIGN_IN;
                Intrinsics.checkNotNullParameter(signInActivity, "this$0");
                ((Button) signInActivity.getCachedView(R.id.btn_sign_in)).setEnabled(isChecked);
                Button signInButton = (Button) signInActivity.getCachedView(R.id.btn_sign_in);
                Resources resources = signInActivity.getResources();
                // A checked box gives offWhite and an unchecked box gives dark10, matching the
                // enabled state set just above.
                int colorRes = isChecked ? R.color.offWhite : R.color.dark10;
                // Resources.getColor(int, Theme) exists only from API 23
                int color = Build.VERSION.SDK_INT < 23 ? resources.getColor(colorRes) : resources.getColor(colorRes, null);
                signInButton.setTextColor(color);
                return;
        }
    }

    /**
     * Fixes the mode at 2, so this instance always takes the sign-in branch.
     */
    public TextStyleCheckListener(SignInActivity signInActivity) {
        this.mode = 2;
        this.target = signInActivity;
    }

    /**
     * Modes 0 and 1 act on the dialog. Any other value reaches the sign-in branch and its cast.
     */
    public TextStyleCheckListener(TextStylesDialog textStylesDialog, int i) {
        this.mode = i;
        this.target = textStylesDialog;
    }
}
