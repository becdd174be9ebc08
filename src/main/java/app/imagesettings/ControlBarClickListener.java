/*
 * Handles the three click actions of the image settings control bar, and the id given at
 * construction chooses the action. Id 0 toggles the frame menu, links it to the bar's layer and
 * reports the change to the listener held in the bar's weak menu reference. Id 1 resets button
 * styles and reports that settings opened. Any other id builds an ImageStylesDialog: it hides the
 * layer's selector, snapshots the layer's current styles into the dialog, makes sure the live
 * styles and their border, shadow and radiance parts exist, binds the dialog's controls to them
 * and then shows the dialog.
 */
package app.imagesettings;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButton;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageFrameMenu;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageSettingsControlBar;

import app.frame.layer.ImageLayer;

import backline.BorderStyle;
import backline.LayerStyles;
import backline.RadianceStyle;
import backline.ShadowStyle;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ControlBarClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 toggles the frame menu, 1 reports settings opened, and any
     * other value opens the styles dialog.
     */
    public final int $id;
    public final ImageSettingsControlBar this$0;

    public ControlBarClickListener(ImageSettingsControlBar imageSettingsControlBar, int i) {
        this.$id = i;
        this.this$0 = imageSettingsControlBar;
    }

    @Override
    public final void onClick(View view) {
        switch ($id) {
            case 0 -> {
                // menuShown decides whether this tap hides or shows the frame menu; the show
                // branch sets it to true after the menu is bound and animating.
                if (((ImageFrameMenu) this.this$0.findCachedViewById(R.id.ll_image_frame_menu)).menuShown) {
                    // Button styles are reset in both branches; only the show branch then
                    // re-applies the bold appearance to the frame button.
                    this.this$0.resetButtonStyles();
                    ((ImageFrameMenu) this.this$0.findCachedViewById(R.id.ll_image_frame_menu)).hideMenu();
                    ImageSettingsListener imageSettingsListener = (ImageSettingsListener) this.this$0.menuRef.get();
                    if (imageSettingsListener != null) {
                        imageSettingsListener.onFrameMenuHidden();
                    }
                } else {
                    Button button = (Button) this.this$0.findCachedViewById(R.id.btn_image_frame);
                    this.this$0.resetButtonStyles();
                    // The one-argument setTextAppearance exists only from API 23, so older devices
                    // need the overload that takes a Context.
                    if (Build.VERSION.SDK_INT >= 23) {
                        button.setTextAppearance(R.style.bodyText2Bold);
                    } else {
                        button.setTextAppearance(this.this$0.getContext(), R.style.bodyText2Bold);
                    }
                    ImageFrameMenu menu = (ImageFrameMenu) this.this$0.findCachedViewById(R.id.ll_image_frame_menu);
                    ImageLayer layer = this.this$0.linkedObject;
                    // Throws if the bar has no linked layer, so the menu is never shown without a
                    // layer to edit.
                    Objects.requireNonNull(layer);
                    menu.linkedObject = layer;
                    // The menu is linked to the layer before binding, so its controls reflect that
                    // layer's current frame settings.
                    menu.bindFrameSettings(layer.getFrameSettings());
                    menu.setVisibility(View.VISIBLE);
                    // Fades the menu in and slides it to its resting position over 300 ms. The
                    // visibility must be set first, or the animation would run on a view that
                    // cannot be seen.
                    menu.animate().alpha(1f).translationY(0f).setDuration(300);
                    menu.menuShown = true;
                    ImageSettingsListener imageSettingsListener2 = (ImageSettingsListener) this.this$0.menuRef.get();
                    if (imageSettingsListener2 != null) {
                        imageSettingsListener2.onFrameMenuShown();
                    }
                }
            }
            case 1 -> {
                // Only resets button styles and notifies the listener; this branch does not hide
                // the frame menu.
                this.this$0.resetButtonStyles();

                ImageSettingsListener imageSettingsListener3 = (ImageSettingsListener) this.this$0.menuRef.get();
                if (imageSettingsListener3 != null) {
                    imageSettingsListener3.onSettingsOpened();
                }
            }
            default -> {
                Context context = this.this$0.getContext();
                // A new dialog is created on every click, so no dialog state carries over from one
                // opening to the next.
                ImageStylesDialog contentSession = new ImageStylesDialog(context);
                ImageSettingsListener listener = (ImageSettingsListener) this.this$0.menuRef.get();
                // Throws if the weak reference has been cleared, because the dialog needs a
                // listener to report back to.
                Objects.requireNonNull(listener);
                contentSession.listenerRef = new WeakReference<>(listener);
                ImageLayer layer = this.this$0.linkedObject;
                Objects.requireNonNull(layer);
                contentSession.imageLayer = layer;
                // Hides the selector while the dialog is open and redraws the layer;
                // DialogDismissListener case 0 sets it back to true and redraws again.
                layer.drawSelector = false;
                View mainObject = layer.getMainObject();
                Objects.requireNonNull(mainObject);
                mainObject.invalidate();
                layer.invalidate();
                layer.getParent().requestLayout();

                // Keep a copy of the layer's current styles in the dialog
                ImageLayer sessionLayer = contentSession.imageLayer;
                LayerStyles sourceStyles;
                LayerStyles stylesCopy;
                // The snapshot is taken before any defaults are filled in, so the copy matches the
                // layer exactly as it was: missing parts stay null, and a layer without styles
                // gives a null snapshot. DialogButtonClickListener case 0 writes this snapshot
                // back with setStyles.
                if (sessionLayer != null && (sourceStyles = sessionLayer.getStyles()) != null) {
                    // Each part is copied field by field into new objects, so reassigning fields
                    // on the live style objects does not change the snapshot.
                    stylesCopy = new LayerStyles(sourceStyles.context, sourceStyles.imageLayer);
                    BorderStyle sourceBorder = sourceStyles.border;
                    BorderStyle borderCopy;
                    if (sourceBorder != null) {
                        borderCopy = new BorderStyle(sourceStyles.context, sourceStyles.imageLayer);
                        borderCopy.isActive = sourceBorder.isActive;
                        borderCopy.lineColor = sourceBorder.lineColor;
                        borderCopy.lineWidth = sourceBorder.lineWidth;
                    } else {
                        borderCopy = null;
                    }
                    stylesCopy.border = borderCopy;
                    ShadowStyle sourceShadow = sourceStyles.shadow;
                    ShadowStyle shadowCopy;
                    if (sourceShadow != null) {
                        shadowCopy = new ShadowStyle(sourceStyles.context, sourceStyles.imageLayer);
                        shadowCopy.isActive = sourceShadow.isActive;
                        shadowCopy.deltaX = sourceShadow.deltaX;
                        shadowCopy.deltaY = sourceShadow.deltaY;
                        shadowCopy.blurSize = sourceShadow.blurSize;
                        shadowCopy.color = sourceShadow.color;
                        shadowCopy.alpha = sourceShadow.alpha;
                    } else {
                        shadowCopy = null;
                    }
                    stylesCopy.shadow = shadowCopy;
                    RadianceStyle sourceRadiance = sourceStyles.radiance;
                    RadianceStyle radianceCopy;
                    if (sourceRadiance != null) {
                        radianceCopy = new RadianceStyle(sourceStyles.context, sourceStyles.imageLayer);
                        radianceCopy.isActive = sourceRadiance.isActive;
                        radianceCopy.blurSize = sourceRadiance.blurSize;
                        radianceCopy.scaleX = sourceRadiance.scaleX;
                        radianceCopy.scaleY = sourceRadiance.scaleY;
                        radianceCopy.alpha = sourceRadiance.alpha;
                        radianceCopy.deltaX = sourceRadiance.deltaX;
                        radianceCopy.deltaY = sourceRadiance.deltaY;
                    } else {
                        radianceCopy = null;
                    }
                    stylesCopy.radiance = radianceCopy;
                } else {
                    stylesCopy = null;
                }
                contentSession.styles = stylesCopy;

                // Give the layer empty styles if it has none yet
                if ((contentSession.imageLayer != null ? contentSession.imageLayer.getStyles() : null) == null) {
                    if (contentSession.imageLayer != null) {
                        Context layerContext = layer.getContext();
                        contentSession.imageLayer.setStyles(new LayerStyles(layerContext, layer));
                    }
                    LayerStyles newStyles = contentSession.imageLayer != null ? contentSession.imageLayer.getStyles() : null;
                    Objects.requireNonNull(newStyles);
                    // A freshly created styles object gets all three parts at once. The null
                    // checks below therefore only act for layers that already had styles with some
                    // part missing.
                    newStyles.border = new BorderStyle(newStyles.context, newStyles.imageLayer);
                    newStyles.shadow = new ShadowStyle(newStyles.context, newStyles.imageLayer);
                    newStyles.radiance = new RadianceStyle(newStyles.context, newStyles.imageLayer);
                }
                LayerStyles layerStyles = null;
                if (contentSession.imageLayer != null) {
                    layerStyles = contentSession.imageLayer.getStyles();
                }
                // From here on, the dialog's controls show the live styles, not the snapshot.
                Objects.requireNonNull(layerStyles);

                CheckBox borderBox = (CheckBox) contentSession.findViewById(R.id.cb_border);
                SeekBar lineWidthBar = (SeekBar) contentSession.findViewById(R.id.sb_line_width);
                ColorPickerButton colorButton = (ColorPickerButton) contentSession.findViewById(R.id.cpb_border_color_thumbnail);
                if (layerStyles.border == null) {
                    layerStyles.border = new BorderStyle(contentSession.getContext(), layer);
                }
                BorderStyle border = layerStyles.border;
                Objects.requireNonNull(border);
                borderBox.setChecked(border.isActive);
                // The width is cast to int for both the bar and its label, so a width of 3.7 shows
                // as progress 3 and the label 3 px.
                lineWidthBar.setProgress((int) border.lineWidth);
                String lineWidthText = String.format("%d px", (int) border.lineWidth);
                ((TextView) contentSession.findViewById(R.id.tv_active_line_width)).setText(lineWidthText);
                colorButton.setColor(border.lineColor);
                if (layerStyles.shadow == null) {
                    layerStyles.shadow = new ShadowStyle(contentSession.getContext(), layer);
                }
                ShadowStyle shadow = layerStyles.shadow;
                Objects.requireNonNull(shadow);
                ((CheckBox) contentSession.findViewById(R.id.cb_drop_shadow)).setChecked(shadow.isActive);
                if (layerStyles.radiance == null) {
                    layerStyles.radiance = new RadianceStyle(contentSession.getContext(), layer);
                }
                RadianceStyle radiance = layerStyles.radiance;
                Objects.requireNonNull(radiance);
                ((CheckBox) contentSession.findViewById(R.id.cb_radiance)).setChecked(radiance.isActive);
                // Listeners are attached only after setChecked above, so binding the initial
                // states does not fire them.
                borderBox.setOnCheckedChangeListener(new StyleCheckedChangeListener(contentSession, 0));
                colorButton.attachListener(contentSession.borderColorListener);
                ((CheckBox) contentSession.findViewById(R.id.cb_drop_shadow)).setOnCheckedChangeListener(new StyleCheckedChangeListener(contentSession, 1));
                ((CheckBox) contentSession.findViewById(R.id.cb_radiance)).setOnCheckedChangeListener(new StyleCheckedChangeListener(contentSession, 2));
                // Reads the listener back through the dialog's own weak reference, which was set
                // at the start of this branch.
                ImageSettingsListener sessionListener = (ImageSettingsListener) contentSession.listenerRef.get();
                if (sessionListener != null) {
                    sessionListener.onStylesReady();
                }
                // The dialog is shown last, so every control is already bound when it appears.
                contentSession.show();
            }
        }
    }
}
