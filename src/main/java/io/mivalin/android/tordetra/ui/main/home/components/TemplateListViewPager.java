/*
 * ViewPager that can be inflated from XML through its two-argument constructor; its
 * clearDisappearingChildren override only delegates to ViewPager, so paging behaviour is
 * unchanged.
 */
package io.mivalin.android.tordetra.ui.main.home.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TemplateListViewPager extends ViewPager {

    private final Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearDisappearingChildren() {
        super.clearDisappearingChildren();
    }

    public TemplateListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
