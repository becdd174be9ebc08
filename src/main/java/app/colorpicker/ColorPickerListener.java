/*
 * Receives the color chosen when the picker's apply button is pressed.
 */
package app.colorpicker;

public interface ColorPickerListener {
  void onColorSelected(int color);
}
