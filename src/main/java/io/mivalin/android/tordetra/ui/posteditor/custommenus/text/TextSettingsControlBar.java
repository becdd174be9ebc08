/*
 * A control bar for a text layer that owns five tab buttons and four submenus (font family,
 * sizing, color, other), all found by id in its inflated layout. Every lookup goes through
 * findCachedViewById, which stores views in viewCache. applyBoldButtonStyle resets all five
 * buttons to bodyText2 and then bolds the one given, so at most one button stays bold.
 * hideAllMenus resets the styles, fades out each submenu whose menuShown flag is set, and passes
 * null to setTextSizeValue on the callback held by weak reference.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.text;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.room.SignOutRunnable;

import io.mivalin.android.tordetra.R;

import app.text.menu.TextColorMenuHideTask;
import app.text.menu.TextMenuCallbacks;
import app.text.menu.TextSizingMenuHideTask;

import app.frame.layer.TextLayer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TextSettingsControlBar extends ConstraintLayout {
    public static final int $stable = 0;

    /**
     * Starts with a null referent, so hideAllMenus skips the callback until one is set. The weak
     * reference does not keep the callback object alive.
     */
    public WeakReference<TextMenuCallbacks> callbackRef;

    public TextLayer linkedObject;

    /**
     * Maps a resource id to the view found for it. It is filled lazily by findCachedViewById.
     */
    public Map<Integer, View> viewCache;

    public TextSettingsControlBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.viewCache = new LinkedHashMap();
        this.callbackRef = new WeakReference(null);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.custom_menu_text_settings_control_bar, this, true);
        setClickable(true);
    }

    public final void resetButtonStyles() {
        // Precondition: the layout must contain all five ids as Buttons. Otherwise btn is null and
        // setTextAppearance throws.
        Button[] buttons = new Button[]{(Button)this.findCachedViewById(R.id.btn_font_family), (Button)this.findCachedViewById(R.id.btn_text_size), (Button)this.findCachedViewById(R.id.btn_text_color), (Button)this.findCachedViewById(R.id.btn_text_align), (Button)this.findCachedViewById(R.id.btn_text_styles)};
        int i = 0;

        for(int count = buttons.length; i < count; ++i) {
            Button btn = buttons[i];
            // The setTextAppearance(int) overload exists only from API 23. Older devices use the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= 23) {
                btn.setTextAppearance(R.style.bodyText2);
            } else {
                btn.setTextAppearance(this.getContext(), R.style.bodyText2);
            }
        }

    }

    public final void hideAllMenus() {
        this.resetButtonStyles();
        // Each flag check keeps a hide animation from running again on a menu that is already
        // hidden.
        if (((FontFamilyMenu)this.findCachedViewById(R.id.ll_font_family)).menuShown) {
            this.hideFontFamilyMenu();
        }

        if (((TextSizingMenu)this.findCachedViewById(R.id.ll_text_size)).menuShown) {
            this.hideTextSizingMenu();
        }

        if (((TextColorMenu)this.findCachedViewById(R.id.ll_text_color)).menuShown) {
            this.hideTextColorMenu();
        }

        if (((TextOtherMenu)this.findCachedViewById(R.id.ll_text_other)).menuShown) {
            TextOtherMenu menu = (TextOtherMenu)this.findCachedViewById(R.id.ll_text_other);
            // The "other" menu is hidden inline with the same 150 ms fade and 100 px drop used by
            // the three hide methods below.
            ViewPropertyAnimator animator = menu.animate().alpha(0.0F).translationY(100.0F).setDuration(150L);
            Runnable r = new SignOutRunnable(menu);
            animator.withEndAction(r);
            // The flag is cleared at once rather than in the end action. A second hideAllMenus
            // call during the 150 ms fade therefore skips this menu.
            menu.menuShown = false;
        }

        // The callback may already have been collected, which is why it is checked for null.
        TextMenuCallbacks callbacks = (TextMenuCallbacks)this.callbackRef.get();
        if (callbacks != null) {
            callbacks.setTextSizeValue(null);
        }

    }

    public final void hideFontFamilyMenu() {
        FontFamilyMenu menu = (FontFamilyMenu)this.findCachedViewById(R.id.ll_font_family);
        // The nested font weight menu is hidden before the family menu itself fades out.
        menu.hideFontWeightMenu();
        ViewPropertyAnimator animator = menu.animate().alpha(0.0F).translationY(100.0F).setDuration(150L);
        Runnable r = new SignOutRunnable(menu);
        animator.withEndAction(r);
        // As in hideAllMenus, the flag drops before the animation ends.
        menu.menuShown = false;
    }

    public final void hideTextColorMenu() {
        TextColorMenu menu = (TextColorMenu)this.findCachedViewById(R.id.ll_text_color);
        ViewPropertyAnimator animator = menu.animate().alpha(0.0F).translationY(100.0F).setDuration(150L);
        Runnable r = new TextColorMenuHideTask(menu, 0);
        animator.withEndAction(r);
        menu.menuShown = false;
    }

    public final void hideTextSizingMenu() {
        TextSizingMenu menu = (TextSizingMenu)this.findCachedViewById(R.id.ll_text_size);
        ViewPropertyAnimator animator = menu.animate().alpha(0.0F).translationY(100.0F).setDuration(150L);
        Runnable r = new TextSizingMenuHideTask(menu, 0);
        animator.withEndAction(r);
        menu.menuShown = false;
    }

    public final void applyBoldButtonStyle(Button button) {
        // Resetting first returns the previously bolded button to bodyText2, so only the new
        // button ends up bold.
        this.resetButtonStyles();
        if (Build.VERSION.SDK_INT >= 23) {
            button.setTextAppearance(R.style.bodyText2Bold);
        } else {
            button.setTextAppearance(this.getContext(), R.style.bodyText2Bold);
        }

    }

    public final TextLayer getLinkedObject() {
        return this.linkedObject;
    }

    public final void setLinkedObject(TextLayer linkedObject) {
        this.linkedObject = linkedObject;
    }

    /**
     * On a cache miss this calls findViewById and stores only non-null results. An id that is
     * absent is searched again on every call. For example, the first lookup of R.id.btn_text_size
     * walks the view tree, and later lookups hit the map.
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
}
