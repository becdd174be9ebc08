/*
 * Notified with the colour picked in the saturation/value box; ColorPickerDialog takes it as its
 * current colour.
 */
package listeners;

public interface ColorListener {
  void onColorChanged(int color);
}
