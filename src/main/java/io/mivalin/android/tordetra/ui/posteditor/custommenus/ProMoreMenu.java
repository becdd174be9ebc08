/*
 * A horizontal menu view that inflates its layout in the constructor and wires six buttons. Five
 * buttons get a MenuItemClickListener built from the context and an index from 0 to 4, and the
 * sign-out button gets a SignInMenuClickListener holding this view. Child lookups go through
 * findCachedViewById, which needs viewCache to exist first, so the constructor creates the map
 * before inflating and looking up buttons. The view consumes every touch that reaches it.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import io.mivalin.android.tordetra.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import app.moremenu.MenuDismissListener;
import app.moremenu.MenuItemClickListener;

import app.signin.SignInMenuClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ProMoreMenu extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Memo of id to child view, filled lazily by findCachedViewById; a LinkedHashMap keeps
     * insertion order.
     */
    public Map<Integer, View> viewCache;
    /**
     * Starts as an empty weak reference, so a listener stored here later would not be kept alive
     * by this view.
     */
    public WeakReference<MenuDismissListener> listenerRef = new WeakReference<MenuDismissListener>(null);

    // Looks up a child view by id and caches it for later calls.
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // Ids absent from the layout are never cached, so each later call searches again and again
        // returns null.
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

    public ProMoreMenu(Context context, AttributeSet attrs) {
        // Passes 0 for both default style attribute and default style resource, so only attrs and
        // the theme style the view.
        super(context, attrs, DEFAULT_VALUE, DEFAULT_VALUE);
        Intrinsics.checkNotNullParameter(context, "context");

        Intrinsics.checkNotNullParameter(context, "context");
        // Must run before the button lookups below, which read this map.
        this.viewCache = new LinkedHashMap();
        // Attaching to this view puts the layout's buttons under it, so findViewById can reach
        // them.
        LayoutInflater.from(context).inflate(R.layout.layout_pro_more_menu, this, true);

        ((Button) this.findCachedViewById(R.id.btn_credits)).setOnClickListener(new MenuItemClickListener(context, 0));
        ((Button) this.findCachedViewById(R.id.btn_license)).setOnClickListener(new MenuItemClickListener(context, 1));
        ((Button) this.findCachedViewById(R.id.btn_privacy_policy)).setOnClickListener(new MenuItemClickListener(context, 2));
        ((Button) this.findCachedViewById(R.id.btn_terms_of_service)).setOnClickListener(new MenuItemClickListener(context, 3));
        ((Button) this.findCachedViewById(R.id.btn_feedback)).setOnClickListener(new MenuItemClickListener(context, 4));
        ((Button) this.findCachedViewById(R.id.btn_sign_out)).setOnClickListener((OnClickListener) (new SignInMenuClickListener(this)));
     }

    /**
     * Returning true consumes the touch, so taps on empty parts of the menu do not fall through to
     * the parent or views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
     }
}
