/*
 * Color picker dialog that ties a hue strip, a saturation/value box, an opacity strip and a hex
 * text field to one current color. Each control reports back through a listener interface and
 * holds this dialog by weak reference. updateColor or onHueChanged then pushes the new value to
 * the other views, and updatePreview merges color with opacity for the new-color panel. Apply
 * hands color to the weakly held ColorPickerListener, while cancel only dismisses. showWithColor
 * seeds both preview panels and the hex field before display.
 */
package app.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerBox;
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.HuePicker;
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.OpacityPicker;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.regex.Matcher;

import listeners.ColorListener;

import app.color.Dimens;

import kotlin.text.CharsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerDialog extends Dialog implements OnHueChangedListener, ColorListener, OnOpacityChangedListener {
  /**
   * Starts as opaque black; opacity is stored separately and merged in only by updatePreview.
   */
  public int color;
  public WeakReference<ColorPickerListener> listener;
  /**
   * Fraction where 1 means fully opaque; it starts at 1.
   */
  public float opacity;
  /**
   * True only while onHueChanged runs; updateColor then leaves the hue picker's own value alone.
   */
  public boolean updatingHue;

  public static final ColorPickerDialog create(Context context, boolean showOpacity) {
    ColorPickerDialog dialog = new ColorPickerDialog(context);
    ((OpacityPicker) dialog.findViewById(R.id.vi_opacity_picker)).setVisibility(showOpacity ? 0 : 8);
    return dialog;
  }

  @Override
  public void onColorChanged(int color) {
    this.color = color;

    updatePreview();

    AppCompatEditText et_HexValue = findViewById(R.id.tv_color_hex);


    // Dropping the alpha byte leaves six hex digits, so 0xFF336699 shows as 336699.
    long unsignedInt = 0xffffffL & color;
    String hex = String.format("%06X", Arrays.copyOf(new Object[]{unsignedInt}, 1));
    Intrinsics.checkNotNullExpressionValue(hex, "format(this, *args)");
    et_HexValue.setText(hex);
    OpacityPicker opacityPicker = findViewById(R.id.vi_opacity_picker);

    opacityPicker.setActiveColor((long) color);
    opacityPicker.updateShader();
    opacityPicker.updateHandler();
    opacityPicker.invalidate();
  }

  public final void updateColor(int color, boolean keepOld, boolean setEditText) {
    this.color = color;

    View newColorPanel = findViewById(R.id.vi_new_color_panel);
    newColorPanel.setBackgroundColor(color);
    // With keepOld false the old-color panel is repainted too, which showWithColor relies on so
    // both panels start equal; edits from the hex field pass true and keep the original.
    if (!keepOld) {
      View oldColorPanel = findViewById(R.id.vi_old_color_panel);
      oldColorPanel.setBackgroundColor(color);
    }

    // The hex watcher passes false, so the text being typed is not rewritten under the user.
    if (setEditText) {
      AppCompatEditText et_HexValue = findViewById(R.id.tv_color_hex);
      // 16777215 is 0xFFFFFF, so 0x80FF0000 formats as FF0000.
      String hex = String.format("%06X", Arrays.copyOf(new Object[] {16777215 & color}, 1));
      Intrinsics.checkNotNullExpressionValue(hex, "format(this, *args)");
      et_HexValue.setText(hex);
    }

    ColorPickerBox cpb_hueOverlay = findViewById(R.id.vi_color_box);
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    float hue = hsv[0];
    cpb_hueOverlay.hue = hue;
    cpb_hueOverlay.saturation = hsv[1];
    cpb_hueOverlay.brightness = hsv[2];
    // Fully saturated, full brightness color of the same hue.
    float[] pureHue = {hue, 1.0F, 1.0F};
    cpb_hueOverlay.hue = hue;
    cpb_hueOverlay.baseColor = Color.HSVToColor(pureHue);
    cpb_hueOverlay.applyBaseColor();
    cpb_hueOverlay.updatePointer();
    cpb_hueOverlay.invalidate();

    if (!updatingHue) {
      HuePicker colorHuePicker = findViewById(R.id.vi_hue_picker);
      float[] pickerHsv = new float[3];
      Color.colorToHSV(color, pickerHsv);
      colorHuePicker.hueValue = pickerHsv[0];
      colorHuePicker.updateHandler();
      colorHuePicker.invalidate();
    }
    OpacityPicker opacityPicker = findViewById(R.id.vi_opacity_picker);
    opacityPicker.setColor(color);
  }

  @Override
  public void show() {
    super.show();
  }

  public final void showWithColor(int color) {
    // Runs before super.show, so the dialog first appears already showing the given color.
    updateColor(color, false, true);
    super.show();
  }

  @Override
  public void onHueChanged(float h) {
    updatingHue = true;

    ColorPickerBox cpb_hueOverlay = findViewById(R.id.vi_color_box);
    cpb_hueOverlay.setColorHue(h);

    Log.i("TORDETRA_HUE", String.valueOf(h));

    // Saturation and value come from the current color and only the hue is replaced; HSVToColor
    // yields an opaque color, and updatePreview then applies opacity.
    float[] hSV = new float[3];
    Color.colorToHSV(color, hSV);
    hSV[0] = h;
    color = Color.HSVToColor(hSV);
    updatePreview();
    updatingHue = false;
  }

  @Override
  public void onOpacityChanged(float opacity) {
    this.opacity = opacity;
    TextView opacityText = findViewById(R.id.tv_opacity_text);
    // The cast truncates, so an opacity of 0.456 shows as 45%.
    Object object = (int) (this.opacity * 100);
    String value = String.format("%d%%", Arrays.copyOf(new Object[]{object}, 1));
    Intrinsics.checkNotNullExpressionValue(value, "format(this, *args)");
    opacityText.setText(value);
    updatePreview();
  }

  public final void updatePreview() {
    // An opacity of 0.5 gives (int) 127.5 = 127, or 0x7F in the top byte, so color 0xFF336699
    // previews as 0x7F336699. An opacity of 1 gives 255, which is fully opaque.
    int opacityUInt = ((int) (this.opacity * 255)) << 24;
    int modifiedColor = opacityUInt | (color & 0xffffff);
    View newColorPanel = findViewById(R.id.vi_new_color_panel);
    long unsignedInt = 0xffffffffL & modifiedColor;
    newColorPanel.setBackgroundColor((int) unsignedInt);
  }

  public ColorPickerDialog(Context context) {
    super(context);
    color = 0xff000000;
    opacity = 1f;
    listener = new WeakReference<>(null);

    // requestFeature must come before setContentView, or Android rejects it.
    Window win = getWindow();
    if (win != null) {
      win.requestFeature(Window.FEATURE_NO_TITLE);
    }
    Window win2 = getWindow();
    if (win2 != null) {
      win2.setBackgroundDrawableResource(R.drawable.shape_modal);
    }
    this.setContentView(R.layout.dialog_tordetra_color_picker);

    // The pickers hold this dialog only weakly, so they do not keep it alive.
    HuePicker colorHuePicker = findViewById(R.id.vi_hue_picker);
    colorHuePicker.listener = new WeakReference<>(this);
    ColorPickerBox colorPickerBox = findViewById(R.id.vi_color_box);
    colorPickerBox.listener = new WeakReference<>(this);
    OpacityPicker opacityPicker = findViewById(R.id.vi_opacity_picker);
    opacityPicker.listener = new WeakReference<>(this);

    AppCompatEditText et_HexValue = findViewById(R.id.tv_color_hex);
    et_HexValue.setSingleLine();
    et_HexValue.setAllCaps(true);

    Button cancelButton = findViewById(R.id.btn_cancel_color_picker);
    // Mode 0 only dismisses; mode 1 on the apply button first reports color.
    cancelButton.setOnClickListener(new ButtonClickListener(this,0));

    Button applyButton = findViewById(R.id.btn_apply_color_picker);
    applyButton.setOnClickListener(new ButtonClickListener(this, 1));


    et_HexValue.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String hexValue = String.valueOf(s);
        int color;
        Matcher hexInput = Dimens.HEX_PATTERN.matcher(hexValue);
        Intrinsics.checkNotNullExpressionValue(hexInput, "HEXADECIMAL_PATTERN.matcher(input)");
        // A match is forced opaque: "336699" parses to 0x336699 and becomes 0xFF336699. Text the
        // pattern rejects becomes opaque black.
        if (hexInput.matches()) {
          float opacity = ColorPickerDialog.this.opacity;

          CharsKt.checkRadix(16);
          color = (int) (0xff000000 | Long.parseLong(hexValue, 16));
        } else {
          color = 0xff000000;
        }
        // The views update only on a real change, and keepOld true leaves the old-color panel as
        // it was.
        if (color != ColorPickerDialog.this.color) {
          ColorPickerDialog.this.updateColor(color, true, false);
        }

      }
    });

    et_HexValue.setOnEditorActionListener(new EditorActionAdapter(this, context));
  }
}
