/*
 * Click handler for the text styles dialog, with the action fixed by mode. Mode 0 applies the
 * dialog's styles to the edited layer and closes. Modes 1 and 3 open the background or backline
 * page, 2 and 4 return to the main page, and any other mode closes without applying. Each page is
 * a ConstraintLayout container switched between VISIBLE and GONE.
 */
package app.text.menu;

import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch;

import app.frame.layer.TextLayer;
import kotlin.jvm.internal.Intrinsics;

public final class TextStylesDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final TextStylesDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TextStylesDialog textStylesDialog = this.dialog;
                Intrinsics.checkNotNullParameter(textStylesDialog, "this$0");
                TextLayer textLayer = textStylesDialog.editor;
                // The dialog closes even with no editor; the styles are then not applied.
                if (textLayer != null) {
                    // Only this mode hands textStyles to the layer. The default branch dismisses
                    // without this call.
                    textLayer.setTextStyles(textStylesDialog.textStyles);
                }
                textStylesDialog.dismiss();
                return;
            case 1:
                // Hides the main page and shows the background page. The background checkbox state
                // is copied onto the page's switch, so both agree on entry.
                TextStylesDialog this_ = this.dialog;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                ((ConstraintLayout) this_.findViewById(R.id.cl_text_styles_main_settings_container)).setVisibility(View.GONE);
                ((ConstraintLayout) this_.findViewById(R.id.cl_text_background_settings_container)).setVisibility(View.VISIBLE);
                ((TordetraSwitch) this_.findViewById(R.id.sw_text_background)).setChecked(((CheckBox) this_.findViewById(R.id.cb_text_background)).isChecked());
                return;
            case 2:
                // Reverses mode 1 by changing visibility only.
                TextStylesDialog this_2 = this.dialog;
                Intrinsics.checkNotNullParameter(this_2, "this$0");
                ((ConstraintLayout) this_2.findViewById(R.id.cl_text_styles_main_settings_container)).setVisibility(View.VISIBLE);
                ((ConstraintLayout) this_2.findViewById(R.id.cl_text_background_settings_container)).setVisibility(View.GONE);
                return;
            case 3:
                // Does the same as mode 1 for the backline page and its checkbox and switch pair.
                TextStylesDialog this_3 = this.dialog;
                Intrinsics.checkNotNullParameter(this_3, "this$0");
                ((ConstraintLayout) this_3.findViewById(R.id.cl_text_styles_main_settings_container)).setVisibility(View.GONE);
                ((ConstraintLayout) this_3.findViewById(R.id.cl_text_backline_settings_container)).setVisibility(View.VISIBLE);
                ((TordetraSwitch) this_3.findViewById(R.id.sw_text_backline)).setChecked(((CheckBox) this_3.findViewById(R.id.cb_text_backline)).isChecked());
                return;
            case 4:
                // Reverses mode 3 by changing visibility only.
                TextStylesDialog this_4 = this.dialog;
                Intrinsics.checkNotNullParameter(this_4, "this$0");
                ((ConstraintLayout) this_4.findViewById(R.id.cl_text_styles_main_settings_container)).setVisibility(View.VISIBLE);
                ((ConstraintLayout) this_4.findViewById(R.id.cl_text_backline_settings_container)).setVisibility(View.GONE);
                return;
            default:
                // Reached by 5 or any other unlisted mode.
                TextStylesDialog this_5 = this.dialog;
                Intrinsics.checkNotNullParameter(this_5, "this$0");
                this_5.dismiss();
                return;
        }
    }

    /**
     * The mode is fixed for the life of the listener, so each action needs its own instance.
     */
    public TextStylesDialogClickListener(TextStylesDialog textStylesDialog, int i) {
        this.mode = i;
        this.dialog = textStylesDialog;
    }
}
