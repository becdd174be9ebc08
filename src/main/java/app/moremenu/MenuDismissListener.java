/*
 * Declares a single no-argument callback, onDismiss, for implementers to handle.
 */
package app.moremenu;

public interface MenuDismissListener {
  void onDismiss();
}
