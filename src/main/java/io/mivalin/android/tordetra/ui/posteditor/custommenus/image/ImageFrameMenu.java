/*
 * A vertical panel for picking an image frame and adjusting a corner radius, which animates
 * between a frame-list state and a corner-radius state. The constructor inflates the layout,
 * starts the panel hidden, faded and shifted down, and parks the corner-radius controls hidden and
 * offset so later animations can bring them in. It also wires the two buttons to
 * ImageFrameMenuClickListener with indices 0 and 1 and the seek bar to CornerRadiusSeekListener.
 * bindFrameSettings stores the chosen settings, fills the labels and seek bar, and then calls
 * updateSelectedFrame to highlight the matching frame by position. menuShown records whether the
 * panel counts as open and is read by ImageSettingsControlBar before it calls hideMenu.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.image;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;


import kotlin.Unit;

import app.design.ImageFrameSettings;

import io.mivalin.android.tordetra.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.view.ViewGroupKt;

import kotlin.jvm.functions.Function1;

import app.imagesettings.ImageFrameMenuClickListener;
import app.imagesettings.ImageViewAnimator;
import app.imagesettings.TextViewAnimator;
import app.imagesettings.AnimatorDelayHelper;
import app.imagesettings.ImageFrameMenuRunnable;
import app.imagesettings.UnimplementedAction;
import app.imagesettings.ImageSettingsListener;
import imagesettings.CornerRadiusSeekListener;

import app.frame.layer.ImageLayer;

import animation.AnimationEndAction;

import app.signin.TextViewFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class ImageFrameMenu extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Memo of id to child view used by findCachedViewById; created in the constructor before any
     * lookup.
     */
    public Map<Integer, View> viewCache;

    /**
     * Image layer attached through setLinkedObject; nothing in this class reads it.
     */
    public ImageLayer linkedObject;
    /**
     * Null until bindFrameSettings receives non-null settings; updateSelectedFrame treats null as
     * no frame selected.
     */
    public ImageFrameSettings.FrameSettings activeFrameSettings;
    public int cornerRadius;

    /**
     * Set false in the constructor and in hideMenu; only setMenuShown sets it true.
     */
    public boolean menuShown;

    public ImageFrameMenu(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_VALUE, DEFAULT_VALUE);
        Intrinsics.checkNotNullParameter(context, "context");


        Intrinsics.checkNotNullParameter(context, "context");
        this.viewCache = new LinkedHashMap();
        // Default change listener until setOnChangeListener replaces it; the setter rejects null,
        // so this field never becomes null through it.
        this.onChangeListener = UnimplementedAction.INSTANCE;
        // Four frame icon drawables, held in a fixed order.
        this.imageIcons = new Integer[]{R.drawable.ic_frame_no_frame_large, R.drawable.ic_frame_square_large, R.drawable.ic_frame_circle_large, R.drawable.ic_frame_hexagon_large};
        this.listenerRef = new WeakReference<ImageSettingsListener>(null);
        LayoutInflater.from(context).inflate(R.layout.custom_menu_image_frame, this, true);
        // GONE with alpha 0 and a 100 px downward offset, the same alpha and offset that hideMenu
        // animates back to.
        this.setVisibility(View.GONE);
        this.setTranslationY((float)100);
        this.setAlpha((float)0);
        this.menuShown = false;
        this.setOrientation(LinearLayout.VERTICAL);
        Resources resources = getResources();

        // Uses a color resource as the background drawable, resolved without a theme.
        this.setBackground(resources.getDrawable(R.color.offWhite95, (Resources.Theme)null));
        // A clickable view consumes touches in the default onTouchEvent, so taps on the panel
        // background do not reach views beneath it.
        this.setClickable(true);

        ((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)).setVisibility(View.GONE);
        ((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)).setOnClickListener((View.OnClickListener) (new ImageFrameMenuClickListener(this, 0)));

        ((SeekBar) this.findCachedViewById(R.id.sb_corner_radius)).setAlpha((float)0);
        ((SeekBar) this.findCachedViewById(R.id.sb_corner_radius)).setTranslationY((float)20);
        ((SeekBar) this.findCachedViewById(R.id.sb_corner_radius)).setVisibility(View.GONE);

        // Header views of the corner-radius state; each is hidden, faded and shifted 40 px right,
        // the offset hideCornerRadiusControls animates them back to.
        View[] views = new View[]{(View)((ImageView) this.findCachedViewById(R.id.iv_back_to_image_frame_settings)), (View)((TextView) this.findCachedViewById(R.id.tv_corner_radius_title)), (View)((TextView) this.findCachedViewById(R.id.tv_active_corner_radius))};

        for (int i = 0; i < views.length; i++) {
            View it = views[i];
            it.setVisibility(View.GONE);
            it.setAlpha((float)0);
            it.setTranslationX((float)40);
        }

        ((ImageView) this.findCachedViewById(R.id.iv_back_to_image_frame_settings)).setOnClickListener((View.OnClickListener) (new ImageFrameMenuClickListener(this, 1)));
        ((SeekBar) this.findCachedViewById(R.id.sb_corner_radius)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)(new CornerRadiusSeekListener(this)));
     }

    public Function1<? super Integer, Unit> onChangeListener;

    public Integer[] imageIcons;

    public final ImageFrameSettings.FrameSettings getActiveFrameSettings() {
        return this.activeFrameSettings;
     } 

    public final void setActiveFrameSettings(ImageFrameSettings.FrameSettings value) {
        this.activeFrameSettings = value;
     } 

    public final int getCornerRadius() {
        return this.cornerRadius;
     } 

    public final void setCornerRadius(int value) {
        this.cornerRadius = value;
     } 

    /**
     * Narrows the wildcard type by an unchecked cast; generics are erased, so nothing is checked
     * at runtime.
     */
    public final Function1<Integer, Unit> getOnChangeListener() {
        return (Function1<Integer, Unit>) this.onChangeListener;
     } 

    public final void setOnChangeListener(Function1<? super Integer, Unit> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.onChangeListener = value;
     } 

    public final Integer[] getImageIcons() {
        return this.imageIcons;
     } 

    public final void setImageIcons(Integer[] value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.imageIcons = value;
     } 

    public final ImageLayer getLinkedObject() {
        return this.linkedObject;
     } 

    public final void setLinkedObject(ImageLayer value) {
        this.linkedObject = value;
     } 

    /**
     * Assigned an empty weak reference in the constructor.
     */
    public WeakReference<ImageSettingsListener> listenerRef;


    public final void setMenuShown(boolean value) {
        this.menuShown = value;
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

    /**
     * With null, the active settings are cleared and the labels and seek bar keep their old
     * content, but updateSelectedFrame still runs and dims every frame.
     */
    public final void bindFrameSettings(ImageFrameSettings.FrameSettings frameSettings) {
        this.activeFrameSettings = frameSettings;
        if (frameSettings != null) {
            TextView it = (TextView) this.findCachedViewById(R.id.tv_active_image_frame);

            String fmtStr = "(%s)";
            Object[] args = new Object[]{this.activeFrameSettings.frameName};

            TextViewFormatter.setFormattedText(args, 1, fmtStr, "format(this, *args)", it);
            // Requires cornerRadius to be non-null whenever hasCornerRadius is set, because
            // floatValue is called on it below.
            if (this.activeFrameSettings.hasCornerRadius) {
                ((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)).setVisibility(View.VISIBLE);
                TextView it1 = (TextView) this.findCachedViewById(R.id.tv_btn_set_corner_radius);

                String fmtStr1 = "Corner Radius (%d px)";
                // The Float radius is truncated to an int for the %d pattern, e.g. 12.7 becomes
                // 12.
                Object[] args1 = new Object[]{(int)this.activeFrameSettings.cornerRadius.floatValue()};

                TextViewFormatter.setFormattedText(args1, 1, fmtStr1, "format(this, *args)", it1);
            } else {
                ((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)).setVisibility(View.GONE);
            }

            // The seek bar is only moved when a radius exists, so otherwise it keeps its previous
            // position.
            if (frameSettings.cornerRadius != null) {
                ((SeekBar) this.findCachedViewById(R.id.sb_corner_radius)).setProgress((int)frameSettings.cornerRadius.floatValue());
            }
        }

        this.updateSelectedFrame();
     }

    /**
     * Matches children to ImageFrameSettings.frames by position, so the container's children must
     * be in the same order, and there must be no more children than entries or get throws.
     */
    public final void updateSelectedFrame() {
        LinearLayout container = (LinearLayout) this.findCachedViewById(R.id.ll_image_frame_container);
        Intrinsics.checkNotNullExpressionValue(container, "ll_image_frame_container");
        int index = 0;
        Iterator iterator = ViewGroupKt.getChildren(container).iterator();

        while(iterator.hasNext()) {
            View v = (View)iterator.next();
            if (this.activeFrameSettings != null && ImageFrameSettings.frames.get(index).identifier == this.activeFrameSettings.identifier) {
                // The matching frame is fully opaque and selected, and every other child is dimmed
                // to 0.3 and deselected.
                v.setAlpha((float)1);
                v.setSelected(true);
            } else {
                v.setAlpha(0.3F);
                v.setSelected(false);
            }
            index++;
        }

     }

    public final void hideMenu() {
        // Fades to alpha 0 and slides down 100 px over 150 ms, then runs ImageFrameMenuRunnable
        // with index 0; menuShown is cleared at once rather than when the animation ends.
        this.animate().alpha((float)0).translationY((float)100).setDuration(150L).withEndAction((Runnable)(new ImageFrameMenuRunnable(this, 0)));
        this.menuShown = false;
     }

    public final void hideCornerRadiusControls() {
        // The order is the reverse of the constructor's array, so the value label starts first and
        // the back arrow last.
        View[] views = new View[]{(View)((TextView) this.findCachedViewById(R.id.tv_active_corner_radius)), (View)((TextView) this.findCachedViewById(R.id.tv_corner_radius_title)), (View)((ImageView) this.findCachedViewById(R.id.iv_back_to_image_frame_settings))};
        long delay = 0L;

        for (int i = 0; i < views.length; i++) {
            View it = views[i];
            // Start delays grow by 100 ms per view, giving 0, 100 and 200 ms; each view fades and
            // slides 40 px right over 200 ms, then runs AnimationEndAction with index 1. The seek
            // bar then fades and drops 20 px and runs ImageFrameMenuRunnable with index 3.
            it.animate().alpha((float)0).translationX(40.0F).setDuration(200L).setStartDelay(100L * delay).withEndAction((Runnable)(new AnimationEndAction(it, 1)));
            ++delay;
        }

        ((SeekBar) this.findCachedViewById(R.id.sb_corner_radius)).animate().alpha((float)0).translationY(20.0F).setDuration(200L).withEndAction((Runnable)(new ImageFrameMenuRunnable(this, 3)));
     }

    /**
     * Always makes the corner-radius button visible and enabled, without checking hasCornerRadius
     * on the active settings.
     */
    public final void showFrameContainer() {
        long delay = 0L;
        View[] views = new View[]{(View)((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)), (View)((TextView) this.findCachedViewById(R.id.tv_active_image_frame)), (View)((TextView) this.findCachedViewById(R.id.tv_image_frame_title))};
        ((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)).setVisibility(View.VISIBLE);
        ((LinearLayout) this.findCachedViewById(R.id.btn_set_corner_radius)).setEnabled(true);
        // The button icon starts at once and its label 100 ms later, both over 300 ms.
        ImageViewAnimator.animateAlphaTranslation((ImageView) this.findCachedViewById(R.id.iv_btn_set_corner_radius), 1.0F, 0.0F, 0L).setDuration(300L);
        TextViewAnimator.animateAlphaTranslation((TextView) this.findCachedViewById(R.id.tv_btn_set_corner_radius), 1.0F, 0.0F, 100L).setDuration(300L);

        for(int i = 0; i < views.length; ++i) {
            View v = views[i];
            // Staggers each view's start delay and advances the counter.
            delay = AnimatorDelayHelper.animateDelay(100, delay, v.animate().alpha((float)1).translationX((float)0).setDuration(300L), delay, 1L);
        }

        ((HorizontalScrollView) this.findCachedViewById(R.id.hsv_image_frame_container)).setVisibility(View.VISIBLE);
        ((HorizontalScrollView) this.findCachedViewById(R.id.hsv_image_frame_container)).animate().alpha((float)1).translationY((float)0).setDuration(300L);
     }

}
