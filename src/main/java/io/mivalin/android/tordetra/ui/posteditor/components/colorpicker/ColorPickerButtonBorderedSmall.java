/*
 * Wraps an inflated bordered button layout and can draw a small preview circle of the current
 * color over it. Clicks on the inner button go to a MultiClickListener that is given this view.
 * onColorSelected stores the new color through setColor, which redraws, and then forwards the
 * color to the weakly held listener. The preview is painted in dispatchDraw after the children, so
 * it sits above the inflated button, and it is drawn only while showPreview is true.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.mivalin.android.tordetra.R;

import app.color.Dimens;

import app.colorpicker.ColorPickerListener;

import java.lang.ref.WeakReference;

import app.tordetra.handlers.MultiClickListener;

public final class ColorPickerButtonBorderedSmall extends ConstraintLayout implements ColorPickerListener {
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float cpWidth = Dimens.dpToPx(50f);
    public float cpHeight = Dimens.dpToPx(50f);
    public float cpRadius = Dimens.dpToPx(7f);
    public float strokeWidth = Dimens.dpToPx(1f);
    public float strokeMargin = Dimens.dpToPx(2f);

    public int activeColor = Color.WHITE;
    /**
     * Starts false, so no circle is drawn until setShowPreview(true); that setter does not
     * invalidate, so the change appears on the next redraw.
     */
    public boolean showPreview;

    public WeakReference<ColorPickerListener> listener = new WeakReference<>(null);
    public boolean enableAlphaSettings = true;

    public ColorPickerButtonBorderedSmall(Context context, AttributeSet set) {
        super(context, set, 0);
        // Passing attachToRoot as true adds the inflated views as children of this layout, so
        // findViewById below can reach the button.
        LayoutInflater.from(context).inflate(R.layout.button_color_picker_bordered_small,this,true);
        setColor(activeColor);

        Button mButton = this.findViewById(R.id.btn_cpb_main);
        mButton.setOnClickListener(new MultiClickListener(context, this));

        // Turning off clipping lets children draw outside their own bounds and into the padding
        // area.
        this.setClipChildren(false);
        this.setClipToOutline(false);
        this.setClipToPadding(false);
    }

    @Override
    public void onColorSelected(int color) {
        // Here the view updates before the listener runs, so getActiveColor already returns the
        // new color during the callback.
        setColor(color);
        ColorPickerListener listener = this.listener.get();
        if (listener!=null) {
            listener.onColorSelected(color);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the circle lands on top of the button.
        super.dispatchDraw(canvas);
        if (!showPreview || canvas==null) return;

        // Both coordinates use cpHeight/2, which centers the circle only while width and height
        // are equal; with the 50 dp defaults, it sits at (25, 25) dp with a 7 dp radius.
        canvas.drawCircle(
                cpHeight/2f,
                cpHeight/2f,
                cpRadius,
                colorPaint
        );
    }

    public final int getActiveColor() {
        return this.activeColor;
    }

    public final Paint getColorPaint() {
        return this.colorPaint;
    }

    public final float getCpHeight() {
        return this.cpHeight;
    }

    public final float getCpRadius() {
        return this.cpRadius;
    }

    public final float getCpWidth() {
        return this.cpWidth;
    }

    public final boolean getEnableAlphaSettings() {
        return enableAlphaSettings;
    }

    public final WeakReference<ColorPickerListener> getListener() {
        return this.listener;
    }

    public final boolean getShowPreview() {
        return showPreview;
    }

    public final float getStrokeMargin() {
        return this.strokeMargin;
    }

    public final Paint getStrokePaint() {
        return this.strokePaint;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixes this layout at cpWidth by cpHeight pixels whatever the parent offers, and the
        // inflated children are measured against that exact size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec((int) cpWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) cpHeight, MeasureSpec.EXACTLY)
        );
    }

    public final void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    /**
     * Invalidates itself, so callers such as onColorSelected need no separate redraw.
     */
    public final void setColor(int color) {
        this.activeColor = color;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFAAAAAA);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(activeColor);
        invalidate();
    }

    public final void setColorPaint(Paint paint) {
        this.colorPaint = paint;
    }

    public final void setCpHeight(float f) {
        this.cpHeight = f;
    }

    public final void setCpRadius(float f) {
        this.cpRadius = f;
    }

    public final void setCpWidth(float f) {
        this.cpWidth = f;
    }

    public final void setEnableAlphaSettings(boolean value) {
        enableAlphaSettings = value;
    }

    public final void setListener(WeakReference<ColorPickerListener> weakReference) {
        this.listener = weakReference;
    }

    public final void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public final void setStrokeMargin(float f) {
        this.strokeMargin = f;
    }

    public final void setStrokePaint(Paint paint) {
        this.strokePaint = paint;
    }

    public final void setStrokeWidth(float f) {
        this.strokeWidth = f;
    }


}
