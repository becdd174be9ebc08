/*
 * A GridView whose only change is in measuring: a wrap_content height replaces the parent's height
 * spec with its own bound, while other heights and the width pass through unchanged.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.stickerpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StickerListGridView extends GridView {


    public StickerListGridView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // With wrap_content height, the grid is measured tall enough for all of its rows
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int measureSpec;
        if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            // 536870911 is Integer.MAX_VALUE >> 2, a size that fits the size bits of a
            // MeasureSpec, so AT_MOST acts as an effectively unlimited ceiling.
            measureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        } else {
            measureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
