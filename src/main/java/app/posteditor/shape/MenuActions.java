/*
 * Declares six void, no-argument callbacks for layout, selection, options, reset and style events.
 */
package app.posteditor.shape;

public interface MenuActions {
    void refreshLayout();
    void resetLayout();
    void clearSelection();
    void showOptions();
    void onPanelReset();
    void onStyleChanged();
}
