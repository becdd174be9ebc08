/*
 * Callbacks through which the image control bar and its styles dialog report frame menu and styles
 * dialog events.
 */
package app.imagesettings;

public interface ImageSettingsListener {
    void onFrameMenuHidden();

    void onFrameMenuShown();

    void onSettingsOpened();

    void onPanelReset();

    void onStyleChanged();

    void onStyleDialogDismissed();

    void onStyleDialogClosed();

    void onStylesReady();
}
