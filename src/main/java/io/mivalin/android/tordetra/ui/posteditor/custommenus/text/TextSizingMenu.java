/*
 * A vertical panel for text size and spacing controls that starts hidden like its sibling menus.
 * The constructor puts the spacing parts (back icon, spacings title, character spacing and line
 * height containers, reset button) at alpha 0 with 40 px offsets. It also wires the set-spacings
 * button, back icon and reset button to TextSizingClickListener with modes 0, 1 and 2.
 * showTextSizeControls fades in the size views and animates the sizing container's height.
 * hideSpacingControls fades the spacing parts out in a staggered order. show sets menuShown, and
 * TextSettingsControlBar clears it.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import kotlin.Unit;

import app.posteditor.async.LayoutHeightUpdateListener;

import io.mivalin.android.tordetra.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import animation.AnimationEndAction;

import kotlin.jvm.functions.Function3;

import app.imagesettings.ImageViewAnimator;
import app.imagesettings.TextViewAnimator;

import app.text.menu.TextMenuCallbacks;
import app.text.menu.TextSizingClickListener;
import app.text.menu.TextSizingMenuHideTask;
import app.text.menu.TextStyleSetterLambda;

import app.frame.layer.TextLayer;

import app.color.Dimens;

import kotlin.jvm.internal.Intrinsics;

public final class TextSizingMenu extends LinearLayout {
    public static final int $stable = 0;

    /**
     * Starts with a null referent. It is not read anywhere in this class.
     */
    public WeakReference<TextMenuCallbacks> callbackRef;

    public Map<Integer, View> viewCache;

    public TextLayer linkedObject;

    /**
     * Defaults to TextStyleSetterLambda.INSTANCE, so it is non-null from construction onward. The
     * setter rejects null.
     */
    public Function3<? super Integer, ? super Float, ? super Float, Unit> onChangeListener;
    public boolean menuShown;

    public TextSizingMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.viewCache = new LinkedHashMap();
        this.onChangeListener = TextStyleSetterLambda.INSTANCE;
        this.callbackRef = new WeakReference(null);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.custom_menu_text_sizings, this, true);
        setVisibility(View.GONE);
        setTranslationY(100f);
        setAlpha(0f);
        this.menuShown = false;
        setOrientation(LinearLayout.VERTICAL);
        setBackground(getResources().getDrawable(R.color.offWhite95, null));
        setClickable(true);

        // The back icon and spacings title start transparent and 40 px to the right.
        // hideSpacingControls returns them to these same values.
        View[] arr = new View[]{
                (View)this.findCachedViewById(R.id.iv_back_to_text_size),
                (View)this.findCachedViewById(R.id.tv_text_spacings_title)};
        int i = 0;

        for(int count = arr.length; i < count; ++i) {
            View view = arr[i];
            view.setAlpha(0.0F);
            view.setTranslationX(40.0F);
        }

        // With clipping off for children, padding and outline, views moved by their translation
        // offsets can draw past this panel's bounds instead of being cut off.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setClipToOutline(false);
        ((LinearLayout)findCachedViewById(R.id.ll_character_spacing_container)).setAlpha(0.0F);
        ((LinearLayout)findCachedViewById(R.id.ll_character_spacing_container)).setTranslationY(40.0F);
        ((LinearLayout)findCachedViewById(R.id.ll_character_spacing_container)).setVisibility(View.GONE);
        ((LinearLayout)findCachedViewById(R.id.ll_line_height_container)).setAlpha(0.0F);
        ((LinearLayout)findCachedViewById(R.id.ll_line_height_container)).setTranslationY(40.0F);
        ((LinearLayout)findCachedViewById(R.id.ll_line_height_container)).setVisibility(View.GONE);
        ((LinearLayout)findCachedViewById(R.id.btn_reset_spacings)).setAlpha(0.0F);
        ((LinearLayout)findCachedViewById(R.id.btn_reset_spacings)).setTranslationX(40.0F);
        ((LinearLayout)findCachedViewById(R.id.btn_reset_spacings)).setVisibility(View.GONE);
        ((RelativeLayout)findCachedViewById(R.id.rl_text_spacings_title)).setVisibility(View.VISIBLE);
        ((LinearLayout)findCachedViewById(R.id.btn_set_spacings)).setOnClickListener(
                (OnClickListener) new TextSizingClickListener(this, 0));
        ((ImageView)findCachedViewById(R.id.iv_back_to_text_size)).setOnClickListener(
                (OnClickListener) new TextSizingClickListener(this, 1));
        ((LinearLayout)findCachedViewById(R.id.btn_reset_spacings)).setOnClickListener(
                (OnClickListener) new TextSizingClickListener(this, 2));
    }

    /**
     * Works the same way as the control bar's lookup: it caches only non-null results, so a
     * missing id is searched again each time.
     */
    public View findCachedViewById(int id) {
        Map cache = this.viewCache;
        View view = (View)cache.get(id);
        if (view == null) {
            view = (View)this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }

        return view;
    }

    public final void hideSpacingControls() {
        View[] arr2 = new View[]{
                (View)findCachedViewById(R.id.tv_text_spacings_title),
                (View)findCachedViewById(R.id.iv_back_to_text_size)
        };
        int i = 0;
        // j follows the loop index, so the delay is 100 * j. The title starts at 0 ms and the back
        // icon at 100 ms, each fading for 200 ms to alpha 0 and x + 40.
        long j = 0;

        for(int count = arr2.length; i < count; ++i) {
            View view = arr2[i];
            // clearAnimation stops any view Animation before the property animation below is
            // started on the same view.
            view.clearAnimation();
            ((ViewPropertyAnimator)view.animate()
                    .alpha(0f)
                    .translationX(40f)
                    .setStartDelay(100 * j)
                    .setDuration(200L))
                    .withEndAction(new AnimationEndAction(view, 5));

            // After the loop, the character spacing container is delayed 100 ms while the line
            // height container and reset button start at 0 ms. Each ends with a
            // TextSizingMenuHideTask given modes 3, 4 and 5.
            ++j;
        }

        ((LinearLayout)this.findCachedViewById(R.id.ll_character_spacing_container))
                .clearAnimation();
        ((LinearLayout)this.findCachedViewById(R.id.ll_character_spacing_container)).animate()
                .alpha(0f).translationY(20f).setStartDelay(100L).setDuration(200L)
                .withEndAction(new TextSizingMenuHideTask(this, 3));
        ((LinearLayout)this.findCachedViewById(R.id.ll_line_height_container))
                .clearAnimation();
        ((LinearLayout)this.findCachedViewById(R.id.ll_line_height_container)).animate()
                .alpha(0f).translationY(20f).setStartDelay(0L).setDuration(200L)
                .withEndAction(new TextSizingMenuHideTask(this, 4));
        ((LinearLayout)this.findCachedViewById(R.id.btn_reset_spacings))
                .clearAnimation();
        ((LinearLayout)this.findCachedViewById(R.id.btn_reset_spacings)).animate()
                .alpha(0f).translationX(40f).setStartDelay(0L).setDuration(200L)
                .withEndAction(new TextSizingMenuHideTask(this, 5));
    }

    /**
     * 컨테이너 높이 애니메이션
     */
    public final void animateContainerHeight(int targetHeight) {
        // Precondition: the layout must contain ll_text_sizing_container, or the cast yields null
        // and clearAnimation throws.
        final LinearLayout container =
                (LinearLayout) findCachedViewById(R.id.ll_text_sizing_container);
        container.clearAnimation();

        // The animation starts from the measured height, not from the layout params. Before the
        // container has been measured this is 0, so the first run would grow from 0.
        int startHeight = container.getMeasuredHeight();
        // Interpolates integer heights over 300 ms. LayoutHeightUpdateListener receives both the
        // animator and the container for each frame. For example, a start of 80 and a target of
        // 300 pass through the values in between.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(300L);
        animator.addUpdateListener(new LayoutHeightUpdateListener(animator, container));
        animator.start();
    }

    /**
     * 텍스트 크기 조절 UI 표시
     */
    public final void showTextSizeControls() {
        final TextView activeSizeView =
                (TextView) findCachedViewById(R.id.tv_active_text_size);
        final TextView titleView =
                (TextView) findCachedViewById(R.id.tv_text_size_title);

        ((LinearLayout) findCachedViewById(R.id.btn_set_spacings)).setVisibility(View.VISIBLE);
        ((LinearLayout) findCachedViewById(R.id.btn_set_spacings)).setEnabled(true);

        ((ImageView) findCachedViewById(R.id.iv_btn_set_spacings)).clearAnimation();
        // The spacings button's icon and label go through matching helpers with alpha 1.0 and 0.0.
        // They differ only in the last argument (0 versus 100), and both get a 300 ms duration.
        ImageViewAnimator.animateAlphaTranslation(
                (ImageView) findCachedViewById(R.id.iv_btn_set_spacings), 1.0f, 0.0f, 0L
        ).setDuration(300L);

        ((TextView) findCachedViewById(R.id.tv_btn_set_spacings)).clearAnimation();
        TextViewAnimator.animateAlphaTranslation(
                (TextView) findCachedViewById(R.id.tv_btn_set_spacings), 1.0f, 0.0f, 100L
        ).setDuration(300L);

        View[] textViews = new View[] { activeSizeView, titleView };
        int i = 0;
        int j = 0;

        for (int len = textViews.length; i < len; i++) {
            View item = textViews[i];
            item.clearAnimation();
            ViewPropertyAnimator animator = item.animate()
                    .alpha(1.0f)
                    .translationX(0f);
            // The delay is j * 100 + 100. The active size view starts at 100 ms and the title at
            // 200 ms, each sliding to x = 0 and alpha 1 over 300 ms.
            animator.setStartDelay(j * 100L + 100L).setDuration(300L);
            j++;
        }

        // The 120 goes through Dimens.dpToPxInt before it becomes the target height for
        // ll_text_sizing_container. Meanwhile ll_text_size_container is made visible and faded in.
        int containerHeight = Dimens.dpToPxInt(120);
        animateContainerHeight(containerHeight);
        ((LinearLayout) findCachedViewById(R.id.ll_text_size_container)).clearAnimation();
        ((LinearLayout) findCachedViewById(R.id.ll_text_size_container)).setVisibility(View.VISIBLE);
        ((LinearLayout) findCachedViewById(R.id.ll_text_size_container)).animate()
                .alpha(1.0f).translationY(0f).setDuration(300L);
    }

    /** Shows the menu; TextSettingsControlBar hides it again. */
    public final void show() {
        // Visibility must become VISIBLE before the fade, because a GONE view is not drawn and the
        // alpha change would not be seen.
        setVisibility(View.VISIBLE);
        animate().alpha(1.0f).translationY(0f).setDuration(300L);
        // The flag is set as soon as the fade starts, so hideAllMenus can hide the menu even
        // mid-animation.
        this.menuShown = true;
    }

    public final TextLayer getLinkedObject() {
        return this.linkedObject;
    }

    public final Function3<Integer, Float, Float, Unit> getOnChangeListener() {
        return (Function3<Integer, Float, Float, Unit>) this.onChangeListener;
    }

    public final void setLinkedObject(TextLayer linkedObject) {
        this.linkedObject = linkedObject;
    }

    public final void setMenuShown(boolean menuShown) {
        this.menuShown = menuShown;
    }

    public final void setOnChangeListener(Function3<? super Integer, ? super Float, ? super Float, Unit> listener) {
        // Throws if listener is null, so the field stays non-null.
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.onChangeListener = listener;
    }
}
