/*
 * Notified with a new hue; ColorPickerDialog applies it to its color.
 */
package app.colorpicker;

public interface OnHueChangedListener {
  void onHueChanged(float h);
}
