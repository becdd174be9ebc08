package io.mivalin.android.tordetra.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorPickerListener;
import io.mivalin.android.tordetra.R;
import java.lang.ref.WeakReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The colour picker: the hex field, the opacity preview and apply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorPickerDialogTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    @Test
    public void hexFieldSetsTheColourAndApplyHandsItOver() {
        ColorPickerDialog dialog = ColorPickerDialog.create(RuntimeEnvironment.getApplication(), true);
        int[] picked = {0};
        ColorPickerListener listener = color -> picked[0] = color;   // held here: the dialog keeps it weakly
        dialog.listener = new WeakReference<>(listener);
        dialog.showWithColor(0xFF112233);
        EditText hex = dialog.findViewById(R.id.tv_color_hex);
        assertEquals("112233", hex.getText().toString());

        hex.setText("336699");
        assertEquals(0xFF336699, dialog.color);
        hex.setText("zz");   // not hex: taken as opaque black, as the dialog does
        assertEquals(0xFF000000, dialog.color);
        hex.setText("336699");

        dialog.onOpacityChanged(0.5f);
        ColorDrawable preview = (ColorDrawable) dialog.findViewById(R.id.vi_new_color_panel).getBackground();
        assertEquals(0x7F336699, preview.getColor());

        dialog.findViewById(R.id.btn_apply_color_picker).performClick();
        assertEquals(0xFF336699, picked[0]);
    }
}
