package app.imagesettings;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch;

import java.lang.ref.WeakReference;

import app.colorpicker.ColorPickerListener;
import app.frame.layer.ImageLayer;
import backline.BorderStyle;
import backline.LayerStyles;
import toggle.SwitchCheckListener;

/**
 * The image styles dialog of an image layer (border, drop shadow, radiance), opened by
 * ControlBarClickListener. styles holds the layer's styles as they were when it opened; cancel puts
 * them back, apply keeps the layer's current ones.
 */
public final class ImageStylesDialog extends Dialog {
    public WeakReference<ImageSettingsListener> listenerRef = new WeakReference<>(null);
    public ImageLayer imageLayer;
    public LayerStyles styles;

    /** The border switch ticks the border box; kept here, as the switch holds its listener weakly. */
    public final SwitchCheckListener borderSwitchListener = checked -> ((CheckBox) findViewById(R.id.cb_border)).setChecked(checked);

    /** The border colour button: sets the colour of the layer's border. */
    public final ColorPickerListener borderColorListener = color -> {
        BorderStyle border = currentBorder();
        if (border != null) {
            border.lineColor = color;
            redraw();
        }
    };

    public ImageStylesDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.modal_image_styles);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_bottom_menu);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
        setOnDismissListener(new DialogDismissListener(this));

        findViewById(R.id.btn_cancel_image_styles).setOnClickListener(new DialogButtonClickListener(this, 0));
        findViewById(R.id.btn_apply_image_styles).setOnClickListener(new DialogButtonClickListener(this, 1));
        findViewById(R.id.ib_border_settings).setOnClickListener(new DialogButtonClickListener(this, 2));
        findViewById(R.id.ib_border_settings_back).setOnClickListener(new DialogButtonClickListener(this, 3));
        ((TordetraSwitch) findViewById(R.id.sw_border)).setListener(borderSwitchListener);
        ((SeekBar) findViewById(R.id.sb_line_width)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.tv_active_line_width)).setText(String.format("%d px", progress));
                BorderStyle border = currentBorder();
                if (border != null && fromUser) {
                    border.lineWidth = progress;
                    redraw();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private BorderStyle currentBorder() {
        LayerStyles current = imageLayer != null ? imageLayer.getStyles() : null;
        return current != null ? current.border : null;
    }

    /** Marks the layer's style views for drawing again and redraws the layer. */
    public void redraw() {
        LayerStyles current = imageLayer != null ? imageLayer.getStyles() : null;
        if (current != null) {
            current.state = 1;
            imageLayer.invalidate();
            View mainObject = imageLayer.getMainObject();
            if (mainObject != null) {
                mainObject.invalidate();
            }
        }
    }
}
