/*
 * Grid view that, when its layout height is wrap_content, measures with an effectively unbounded
 * height, so the grid reports the full height of all its rows instead of scrolling inside a fixed
 * window.
 */
package io.mivalin.android.tordetra.ui.main.home.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TemplateListGridView extends GridView {

    private final Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;

        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The mode occupies the top two bits of a MeasureSpec, so the size must fit in 30
            // bits; MAX_VALUE shifted right by two is the largest such size.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public TemplateListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
