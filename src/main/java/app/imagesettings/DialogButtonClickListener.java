/*
 * Handles four button actions of ImageStylesDialog, and the id given at construction chooses the
 * action. Id 0 writes the dialog's styles snapshot back to the layer and dismisses. Id 1 only
 * dismisses, leaving the layer's live styles as they are. Id 2 swaps the main panel and controls
 * for the border settings panel, and any other id swaps back.
 */
package app.imagesettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch;

public final class DialogButtonClickListener implements View.OnClickListener {

    public final int $id;
    public final ImageStylesDialog this$0;

    public DialogButtonClickListener(ImageStylesDialog contentSession, int i) {
        this.$id = i;
        this.this$0 = contentSession;
    }

    @Override
    public final void onClick(View view) {
        switch ($id) {
            case 0 -> {
                if (this.this$0.imageLayer != null) {
                    // Passes the snapshot even when it is null, which happens when the layer had
                    // no styles as the dialog opened.
                    this.this$0.imageLayer.setStyles(this.this$0.styles);
                }
                this.this$0.dismiss();
            }
            case 1 -> {
                this.this$0.dismiss();
            }
            // The border switch is synced from the main panel's border checkbox each time this
            // panel opens, so both show the same state.
            case 2 -> {
                ((ConstraintLayout) this.this$0.findViewById(R.id.cl_image_style_main_settings_container)).setVisibility(View.GONE);
                ((LinearLayout) this.this$0.findViewById(R.id.image_styles_control)).setVisibility(View.GONE);
                ((ConstraintLayout) this.this$0.findViewById(R.id.cl_border_settings_container)).setVisibility(View.VISIBLE);
                ((TordetraSwitch) this.this$0.findViewById(R.id.sw_border)).setChecked(((CheckBox) this.this$0.findViewById(R.id.cb_border)).isChecked());
            }
            default -> {
                ((ConstraintLayout) this.this$0.findViewById(R.id.cl_image_style_main_settings_container)).setVisibility(View.VISIBLE);
                ((LinearLayout) this.this$0.findViewById(R.id.image_styles_control)).setVisibility(View.VISIBLE);
                ((ConstraintLayout) this.this$0.findViewById(R.id.cl_border_settings_container)).setVisibility(View.GONE);
            }
        }
    }
}
