/*
 * Renders a saturation/brightness square for one hue and turns touches on it into a color. Drawing
 * stacks three rounded-rect fills. The base paint holds the pure hue. A SCREEN pass with a
 * horizontal white-to-black gradient lightens toward the left, and a MULTIPLY pass with a vertical
 * white-to-black gradient darkens toward the bottom. Hue arrives through setColorHue, and
 * saturation and brightness come from touch. Each path calls applyBaseColor, then updatePointer,
 * which recomputes currentColor and rebuilds the pointer paints, then invalidates and reports
 * currentColor to the weakly held listener. onDraw uses the rectangle, gradients and pointer
 * paints that onLayout builds.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.color.Dimens;

import listeners.ColorListener;

import java.lang.ref.WeakReference;

public final class ColorPickerBox extends View {
    public Paint pointerPaint;
    public Paint pointerPaintStroke;
    public RectF baseRectF;
    /**
     * HSV hue in degrees, as passed to Color.HSVToColor; setColorHue changes it together with
     * baseColor.
     */
    public float hue;
    /**
     * Fill color of the square; it starts black and is replaced by the full-saturation, full-value
     * hue whenever setColorHue runs.
     */
    public int baseColor = Color.BLACK;
    public Paint basePaint;
    public Paint screenOverlay;
    public Paint multiplyOverlay;

    /**
     * Saturation and brightness are kept in [0, 1] and double as the pointer's fractional x and
     * inverted y position, so these defaults put it at half the width and 30% down from the top.
     */
    public float saturation = 0.5f;
    public float brightness = 0.7f;
    public float cornerRadiusX;
    public float cornerRadiusY;

    /**
     * Last color built by updatePointer from hue, saturation and brightness; the RED set in the
     * constructor is overwritten by the first layout.
     */
    public int currentColor;
    public float pointerRadius;
    /**
     * The shadow settings are read only when updatePointer builds the fill paint, so changing them
     * shows after the next pointer update.
     */
    public float shadowRadius = Dimens.dpToPx(4f);
    public int shadowColor = 0x55000000;
    public float shadowDx = Dimens.dpToPx(0);
    public float shadowDy = Dimens.dpToPx(1);

    /**
     * Held weakly so the view does not keep its listener alive; it starts empty, and while it is
     * empty or cleared, notification is skipped.
     */
    public WeakReference<ColorListener> listener;

    public ColorPickerBox(Context context, AttributeSet set) {
        super(context, set, 0);
        setClickable(true);
        setFocusable(true);

        pointerRadius = Dimens.dpToPx(4f);

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        multiplyOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);

        cornerRadiusX = Dimens.dpToPx(4);
        cornerRadiusY = Dimens.dpToPx(4);
        listener = new WeakReference<>(null);
        currentColor = Color.RED;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.drawRoundRect(getBaseRectF(), cornerRadiusX, cornerRadiusY, basePaint);
        }
        if (canvas != null) {
            canvas.drawRoundRect(getBaseRectF(), cornerRadiusX, cornerRadiusY, screenOverlay);
        }
        if (canvas != null) {
            canvas.drawRoundRect(getBaseRectF(), cornerRadiusX, cornerRadiusY, multiplyOverlay);
        }
        // Converts the HSV components back to pixels; with saturation 0.5 and brightness 0.7 on a
        // 200x100 view, the pointer sits at (100, 30).
        float px = saturation * getWidth();
        float py = (1.0f - brightness) * getHeight();
        if (canvas != null) {
            // The shadowed fill is drawn first and the white stroke ring on top, so the outline
            // stays visible over any color.
            canvas.drawCircle(px, py, pointerRadius, getPointerPaint());
        }
        if (canvas != null) {
            canvas.drawCircle(px, py, pointerRadius, getPointerPaintStroke());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle and both gradients depend on the current size, so they are rebuilt on
        // every layout instead of once in the constructor.
        setBaseRectF(new RectF(0, 0, getWidth(), getHeight()));

        basePaint.setStyle(Paint.Style.FILL);

        screenOverlay.setStyle(Paint.Style.FILL);
        // SCREEN with white at the left edge and black at the right pushes the left side to white
        // and leaves the right side as is, which forms the saturation axis.
        screenOverlay.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        screenOverlay.setShader(new LinearGradient(
                0f, 0f, getWidth(), 0f,
                Color.WHITE,
                Color.BLACK,
                Shader.TileMode.MIRROR
        ));
        multiplyOverlay.setStyle(Paint.Style.FILL);
        // MULTIPLY with white at the top and black at the bottom keeps the top as is and darkens
        // toward black, forming the brightness axis; onDraw applies it after the screen pass, so
        // the bottom row ends up black.
        multiplyOverlay.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        multiplyOverlay.setShader(new LinearGradient(
                0f, 0f, 0f, getHeight(),
                Color.WHITE,
                Color.BLACK,
                Shader.TileMode.MIRROR
        ));

        applyBaseColor();
        // Called here so the pointer paints exist before onDraw dereferences them.
        updatePointer();
    }

    public final void applyBaseColor() {
        getBasePaint().setColor(baseColor);
    }


    public final void updatePointer() {
        // Example: hue 0 with saturation 1 and brightness 1 gives opaque red, and brightness 0
        // gives black whatever the other two values are.
        setCurrentColor(Color.HSVToColor(new float[]{hue, saturation, brightness}));
        // New paints are allocated on every call, so each touch event creates two Paint objects.
        setPointerPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        getPointerPaint().setStyle(Paint.Style.FILL);
        getPointerPaint().setColor(getCurrentColor());
        getPointerPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        setPointerPaintStroke(new Paint(Paint.ANTI_ALIAS_FLAG));
        getPointerPaintStroke().setStyle(Paint.Style.STROKE);
        getPointerPaintStroke().setColor(Color.WHITE);
        getPointerPaintStroke().setStrokeWidth(Dimens.dpToPx(1.5f));
    }

    public final int getBaseColor() {
        return baseColor;
    }

    public final Paint getBasePaint() {
        return basePaint;
    }

    public final RectF getBaseRectF() {
        RectF rectF = baseRectF;
        if (rectF != null) {
            return rectF;
        }
        return null;
    }
    public final float getBrightness() {
        return brightness;
    }
    public final int getCurrentColor() {
        return currentColor;
    }
    public final float getHue() {
        return hue;
    }

    public final Paint getMultiplyOverlay() {
        return multiplyOverlay;
    }

    public final Paint getPointerPaint() {
        Paint paint = pointerPaint;
        if (paint != null) {
            return paint;
        }
        return null;
    }
    public final Paint getPointerPaintStroke() {
        Paint paint = pointerPaintStroke;
        if (paint != null) {
            return paint;
        }
        return null;
    }

    public final float getPointerRadius() {
        return pointerRadius;
    }

    public final float getSaturation() {
        return saturation;
    }

    public final Paint getScreenOverlay() {
        return screenOverlay;
    }

    public final int getShadowColor() {
        return shadowColor;
    }

    public final float getShadowDx() {
        return shadowDx;
    }

    public final float getShadowDy() {
        return shadowDy;
    }

    public final float getShadowRadius() {
        return shadowRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x selects saturation, y (inverted) selects brightness, both clamped to [0, 1]
        Float eventX = event != null ? Float.valueOf(event.getX()) : null;
        if (eventX != null) {
            // Example: on a 200 px wide view, x = 250 gives 1.25, which is clamped to 1, and x =
            // -5 gives 0.
            setSaturation(Math.max(Math.min(event.getX()/(float)getWidth(), 1f),0f));
        }
        Float y = event != null ? Float.valueOf(event.getY()) : null;
        if (y != null) {
            // Example: on a 100 px tall view, y = 30 gives brightness 0.7, and y = -10 gives 1.1,
            // which is clamped to 1.
            setBrightness(Math.max(Math.min((float)1 - event.getY()/(float)getHeight(), 1f),0f));
        }
        // currentColor is recomputed before invalidate and the listener call, so the listener
        // receives the color under the finger.
        applyBaseColor();
        updatePointer();
        invalidate();
        // The listener is notified on every touch event, whatever its action, so moves report
        // continuously.
        ColorListener listener = this.listener.get();
        if (listener!=null) {
            listener.onColorChanged(getCurrentColor());
        }
        // View's handler consumes the gesture because the view is clickable, so later move events
        // keep arriving here.
        return super.onTouchEvent(event);
    }

    public final void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public final void setBasePaint(Paint paint) {
        basePaint = paint;
    }

    public final void setBaseRectF(RectF rectF) {
        baseRectF = rectF;
    }

    public final void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    /**
     * Takes a hue in degrees. The base color uses saturation and value 1, so hue 120 gives opaque
     * green 0xFF00FF00, while currentColor keeps the existing saturation and brightness.
     */
    public final void setColorHue(float hue) {
        float[] hsv = {hue, 1.0f, 1.0f};
        Log.i("COLOR_HUE", String.valueOf(hue));
        this.hue = hue;
        baseColor = Color.HSVToColor(hsv);
        // %08X prints all 32 bits including alpha, and HSVToColor returns full alpha, so the
        // logged value begins with FF.
        String hex = String.format("%08X", baseColor);
        Log.i("BASE_COLOR", hex);
        applyBaseColor();
        updatePointer();
        invalidate();
        ColorListener listener = this.listener.get();
        if (listener!=null) {
            listener.onColorChanged(getCurrentColor());
        }
    }

    public final void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    /**
     * Unlike setColorHue, this only stores the value: baseColor stays as it was, and currentColor
     * changes only on the next updatePointer.
     */
    public final void setHue(float hue) {
        this.hue = hue;
    }

    public final void setMultiplyOverlay(Paint paint) {
        multiplyOverlay = paint;
    }

    public final void setPointerPaint(Paint paint) {
        pointerPaint = paint;
    }

    public final void setPointerPaintStroke(Paint paint) {
        pointerPaintStroke = paint;
    }

    public final void setPointerRadius(float radius) {
        this.pointerRadius = radius;
    }

    /**
     * These setters do not clamp, redraw or notify, so callers must pass values in [0, 1] and then
     * run updatePointer and invalidate themselves.
     */
    public final void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public final void setScreenOverlay(Paint paint) {
        screenOverlay = paint;
    }

    public final void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public final void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public final void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public final void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }
}
