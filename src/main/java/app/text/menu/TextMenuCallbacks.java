/*
 * Actions a text menu can ask of its host. The seek-bar listeners in this package call the commit
 * methods when a drag ends, reaching them through the menu's callback reference.
 */
package app.text.menu;

public interface TextMenuCallbacks {
    void commitCharacterSpacing();
    void commitLineHeight();
    void commitTextSize();
    void hideBackgroundMenu();
    void hideColorMenu();
    void resetSpacings();
    void setLetterSpacing(Float letterSpacing);
    void setTextSizeValue(Float textSize);
    void showBackLineMenu();
    void showBackgroundMenu();
    void showSpacingMenu();
    void dismissMenu();
}
