/*
 * Runnable that hides a button but keeps its layout space, and disables it; the same steps run
 * whatever the id.
 */
package app.posteditor.async;

import android.widget.Button;

public final class ButtonHideTask implements Runnable {
    public final int id;
    public final Button button;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                // Visibility 4 is View.INVISIBLE, so the button stays laid out but is not drawn;
                // disabling it also stops clicks.
                this.button.setVisibility(4);
                this.button.setEnabled(false);
                return;
            case 1:
                this.button.setVisibility(4);
                this.button.setEnabled(false);
                return;
            default:
                this.button.setVisibility(4);
                this.button.setEnabled(false);
                return;
        }
    }

    public ButtonHideTask(Button button, int i) {
        this.id = i;
        this.button = button;
    }
}
