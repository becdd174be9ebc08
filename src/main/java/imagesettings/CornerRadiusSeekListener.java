package imagesettings;

import android.widget.SeekBar;
import android.widget.TextView;

import app.imagesettings.ImageSettingsListener;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageFrameMenu;

/** The image frame menu's corner radius SeekBar: sets the radius of the linked image's frame. */
public final class CornerRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageFrameMenu menu;

    public CornerRadiusSeekListener(ImageFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ImageSettingsListener listener = menu.listenerRef.get();
        if (listener != null) listener.onStyleChanged();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ImageSettingsListener listener = menu.listenerRef.get();
        if (listener != null) listener.onPanelReset();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (menu.linkedObject == null || menu.activeFrameSettings == null) return;
        menu.activeFrameSettings.cornerRadius = (float) progress;
        menu.cornerRadius = progress;
        ((TextView) menu.findCachedViewById(R.id.tv_active_corner_radius)).setText(String.format("(%d px)", progress));
        ((TextView) menu.findCachedViewById(R.id.tv_btn_set_corner_radius)).setText(String.format("Corner Radius (%d px)", progress));
        menu.linkedObject.applyFrameSettings(menu.activeFrameSettings, true);
    }
}
