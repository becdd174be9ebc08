/*
 * A vertical panel that inflates the "other" text options layout into itself and holds the
 * TextLayer it edits plus an integer callback. It starts hidden, transparent and shifted 100 px
 * down with menuShown false. TextSettingsControlBar reads menuShown and fades the panel back to
 * that same state.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;


import kotlin.Unit;

import io.mivalin.android.tordetra.R;

import app.text.menu.IntValueLambdaAlt;

import app.frame.layer.TextLayer;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class TextOtherMenu extends LinearLayout {
    public static final int $stable = 0;

    public TextLayer linkedObject;

    /**
     * Defaults to IntValueLambdaAlt.INSTANCE in the constructor, so the field is never null before
     * setOnChangeListener is called.
     */
    public Function1<? super Integer, Unit> onChangeListener;
    /**
     * TextSettingsControlBar reads and clears this public field directly instead of going through
     * setMenuShown.
     */
    public boolean menuShown;

    public TextOtherMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        new LinkedHashMap<>();
        this.onChangeListener = IntValueLambdaAlt.INSTANCE;
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.custom_menu_text_other, this, true);
        // 초기 상태는 숨김
        setVisibility(View.GONE);
        // An alpha of 0 and a 100 px drop are the same end values the control bar animates to when
        // it hides this menu.
        setTranslationY(100f);
        setAlpha(0f);
        this.menuShown = false;
        setOrientation(LinearLayout.VERTICAL);
        setBackground(getResources().getDrawable(R.color.offWhite95, null));
        setClickable(true);
    }

    public final TextLayer getLinkedObject() {
        return this.linkedObject;
    }

    public final Function1<Integer, Unit> getOnChangeListener() {
        return (Function1<Integer, Unit>) this.onChangeListener;
    }

    public final void setLinkedObject(TextLayer linkedObject) {
        this.linkedObject = linkedObject;
    }

    public final void setMenuShown(boolean menuShown) {
        this.menuShown = menuShown;
    }

    public final void setOnChangeListener(Function1<? super Integer, Unit> listener) {
        // Throws if listener is null, so the field stays non-null.
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.onChangeListener = listener;
    }
}
