package app.imagesettings;

import android.widget.CompoundButton;

import backline.LayerStyles;

/** The border (0), drop shadow (1) and radiance (2) check boxes of the image styles dialog. */
public final class StyleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageStylesDialog session;
    public final int style;

    public StyleCheckedChangeListener(ImageStylesDialog session, int style) {
        this.session = session;
        this.style = style;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LayerStyles styles = session.imageLayer != null ? session.imageLayer.getStyles() : null;
        if (styles == null) {
            return;
        }
        if (style == 0 && styles.border != null) {
            styles.border.isActive = isChecked;
        } else if (style == 1 && styles.shadow != null) {
            styles.shadow.isActive = isChecked;
        } else if (style == 2 && styles.radiance != null) {
            styles.radiance.isActive = isChecked;
        }
        session.redraw();
        ImageSettingsListener listener = session.listenerRef.get();
        if (listener != null) {
            listener.onStyleChanged();
        }
    }
}
