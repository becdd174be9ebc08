/*
 * A control bar that inflates its layout and holds an image layer and an empty weak menu
 * reference. hideImageFrameMenu first restores the plain text style on the replace, frame and
 * styles buttons, then closes the nested ImageFrameMenu only when that menu's menuShown flag is
 * set. Child lookups are memoized in viewCache, which the constructor creates before anything can
 * call findCachedViewById.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.image;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.mivalin.android.tordetra.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import app.imagesettings.ImageSettingsListener;

import app.frame.layer.ImageLayer;

import kotlin.jvm.internal.Intrinsics;

public final class ImageSettingsControlBar extends ConstraintLayout {
    public static final int DEFAULT_VALUE = 0;

    public Map<Integer, View> viewCache;

    public ImageSettingsControlBar(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute.
        super(context, attrs, DEFAULT_VALUE);
        Intrinsics.checkNotNullParameter(context, "context");

        Intrinsics.checkNotNullParameter(context, "context");
        this.viewCache = new LinkedHashMap();
        LayoutInflater.from(context).inflate(R.layout.custom_menu_image_settings_control_bar, this, true);
     }

    public final ImageLayer getLinkedObject() {
        return this.linkedObject;
     } 

    public final void setLinkedObject(ImageLayer value) {
        this.linkedObject = value;
     } 

    public ImageLayer linkedObject;

    /**
     * Starts as an empty weak reference.
     */
    public WeakReference<ImageSettingsListener> menuRef = new WeakReference<ImageSettingsListener>(null);


    /**
     * The body is empty, so calling this changes no state.
     */
    public final void setMenuShown(boolean value) {
     }

    // Looks up a child view by id and caches it for later calls.
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View viewById = this.findViewById(id);
            if (viewById != null) {
                map.put(id, viewById);
                view = viewById;
            } else {
                view = null;
            }
        }
        return view;
     }

    public final void hideImageFrameMenu() {
        // Button styles are reset even when the frame menu is already closed.
        this.resetButtonStyles();
        // Requires the layout to hold an ImageFrameMenu with this id; checking menuShown keeps the
        // hide animation from rerunning on a closed menu.
        if (((ImageFrameMenu) this.findCachedViewById(R.id.ll_image_frame_menu)).menuShown) {
            ((ImageFrameMenu) this.findCachedViewById(R.id.ll_image_frame_menu)).hideMenu();
        }
     }

    public final void resetButtonStyles() {
        Button[] buttons = new Button[]{(Button) this.findCachedViewById(R.id.btn_replace_image), (Button) this.findCachedViewById(R.id.btn_image_frame), (Button) this.findCachedViewById(R.id.btn_image_styles)};
        int index = 0;
        int count = buttons.length;

        while(index < count) {
            Button it = buttons[index];
            // The single-argument setTextAppearance exists from API 23; older versions use the
            // deprecated Context overload, and both apply bodyText2.
            if(Build.VERSION.SDK_INT >= 23) {  
         it.setTextAppearance(R.style.bodyText2);
        } else {  
        //noinspection deprecation
        it.setTextAppearance(this.getContext(), R.style.bodyText2);
        } 
            ++index;
        }

     }

}
