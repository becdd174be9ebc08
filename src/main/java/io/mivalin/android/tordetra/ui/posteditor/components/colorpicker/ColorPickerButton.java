/*
 * Draws a fixed-size color swatch: a grey outlined ring and a filled circle at the right end, with
 * the color's RGB hex code at the left. setColor configures all three paints from activeColor, and
 * onDraw only reads them. Clicks go to a MultiClickListener that is given this view. When
 * onColorSelected is called, the color is first forwarded to the weakly held listener and then
 * shown through setColor and invalidate.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import io.mivalin.android.tordetra.R;

import app.color.Dimens;

import app.colorpicker.ColorPickerListener;

import java.lang.ref.WeakReference;

import app.storage.dao.StringFormatter;

import app.tordetra.handlers.MultiClickListener;

public final class ColorPickerButton extends View implements ColorPickerListener  {
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float textSize = Dimens.dpToPx(12f);

    /**
     * cpWidth and cpHeight fix the measured size; their setters do not request layout, so changes
     * apply on the next measure pass.
     */
    public float cpWidth = Dimens.dpToPx(85f);
    public float cpHeight = Dimens.dpToPx(32f);
    public float cpRadius = Dimens.dpToPx(10f);
    public float strokeWidth = Dimens.dpToPx(1f);
    public float strokeMargin = Dimens.dpToPx(2f);

    public int activeColor = Color.WHITE;

    /**
     * Weak and initially empty reference; attachListener replaces it.
     */
    public WeakReference<ColorPickerListener> listener = new WeakReference<>(null);

    public ColorPickerButton(Context context, AttributeSet set) {
        super(context, set, 0);
        setColor(activeColor);

        // Click handling is delegated to MultiClickListener, which receives this view as its
        // ColorPickerListener argument.
        setOnClickListener(new MultiClickListener(context, this));
    }

    public final void attachListener(ColorPickerListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onColorSelected(int color) {
        // The outer listener runs before this view updates, so during that call getActiveColor
        // still returns the previous color.
        ColorPickerListener listener = this.listener.get();
        if (listener!=null) {
            listener.onColorSelected(color);
        }
        setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas!=null) {
            // The ring and the fill share the center (cpWidth - cpHeight/2, cpHeight/2), which is
            // (69, 16) dp with the defaults. The ring radius of 10 + 2 + 0.5 = 12.5 dp leaves a 2
            // dp gap outside the 10 dp fill.
            canvas.drawCircle(
                    cpWidth - cpHeight/2f,
                    cpHeight/2f,
                    cpRadius + strokeMargin + strokeWidth/2f,
                    strokePaint
            );
        }
        if (canvas!=null) {
            canvas.drawCircle(
                    cpWidth - cpHeight/2f,
                    cpHeight/2f,
                    cpRadius,
                    colorPaint
            );
        }
        if (canvas!=null) {
            canvas.drawText(
                    StringFormatter.formatString(new Object[]{(activeColor&0x00FFFFFF)},1,"#%06X","format(this, *args)") ,
                    0f,
                    (cpHeight + textSize)/2f,
                    textPaint
            );
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored: the view is always exactly cpWidth by cpHeight pixels,
        // with any fraction truncated by the cast.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec((int) cpWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) cpHeight, MeasureSpec.EXACTLY)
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

    public final WeakReference<ColorPickerListener> getListener() {
        return this.listener;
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

    public final Paint getTextPaint() {
        return this.textPaint;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    public final void setColor(int color) {
        // Each call resets style, color, typeface and size on all paints, so the constructor also
        // uses it as paint setup. It does not invalidate; onColorSelected does that itself.
        this.activeColor = color;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFAAAAAA);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(activeColor);
        textPaint.setColor(-15658735);
        textPaint.setStyle(Paint.Style.FILL);
        // The font is looked up from resources on every call.
        textPaint.setTypeface(
                ResourcesCompat.getFont(
                        getContext(),
                        R.font.open_sans_regular
                )
        );
        textPaint.setTextSize(textSize);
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

    public final void setListener(WeakReference<ColorPickerListener> weakReference) {
        this.listener = weakReference;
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

    public final void setTextPaint(Paint paint) {
        this.textPaint = paint;
    }

    public final void setTextSize(float f) {
        this.textSize = f;
    }
}
