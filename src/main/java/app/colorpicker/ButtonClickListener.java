/*
 * Click handler shared by the color picker's cancel and apply buttons, picking its action from
 * mode.
 */
package app.colorpicker;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
  // 0 cancels the dialog, any other value applies the chosen color.
  public final int mode;
  public final ColorPickerDialog dialog;

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0:
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
        return;
      default:
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The listener is held weakly, so get() may return null; the dialog still closes in that
        // case.
        ColorPickerListener listener = dialog.listener.get();
        if (listener != null) {
          listener.onColorSelected(dialog.color);
        }
        // Dismissing comes after the callback, so the listener reads dialog.color before the
        // dialog closes.
        dialog.dismiss();
    }
  }

  public ButtonClickListener(ColorPickerDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }
}
