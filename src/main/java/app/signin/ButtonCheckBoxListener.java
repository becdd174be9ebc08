/*
 * Click listener that keeps a button's enabled state matched to a checkbox: each click reads the
 * checkbox and enables the button only if it is checked.
 */
package app.signin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import io.mivalin.android.tordetra.ui.SignInActivity;

public final class ButtonCheckBoxListener implements View.OnClickListener {
    public final int kind;
    public final Button button;
    public final CheckBox checkBox;

    public ButtonCheckBoxListener(Button button, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.button = button;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // Any value of kind gives the same result, so callers may pass any kind.
        switch (kind) {
            case 0: {
                Button button = this.button;
                CheckBox checkBox = this.checkBox;
                int i = SignInActivity.RC_SIGN_IN;
                // The state is read when the click happens, not when the listener is built, so a
                // checked box enables the button and an unchecked one disables it.
                button.setEnabled(checkBox.isChecked());
                return;
            }
            default: {
                Button button = this.button;
                CheckBox checkBox = this.checkBox;
                int i = SignInActivity.RC_SIGN_IN;
                button.setEnabled(checkBox.isChecked());
                return;
            }
        }
    }
}
