/*
 * Notified with a new opacity fraction, which ColorPickerDialog shows as a percentage.
 */
package app.colorpicker;

public interface OnOpacityChangedListener {
  void onOpacityChanged(float opacity);
}
