/*
 * Draws a horizontal hue slider: a rounded band with a red-yellow-green-cyan-blue-magenta-red
 * gradient, centered vertically, and a small rounded handle filled with the chosen fully saturated
 * color. onLayout sizes the band and calls updateHandler, which turns hueValue (degrees) into
 * activeColor and rebuilds the handle rectangle and paints. onDraw then paints band and handle.
 * Each touch maps x to a hue, notifies the weakly held listener, rebuilds the handle and requests
 * a redraw.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.color.Dimens;

import io.mivalin.android.tordetra.R;

import app.colorpicker.OnHueChangedListener;

import java.lang.ref.WeakReference;

public final class HuePicker extends View {

    public Paint huePaint;

    /**
     * Band bounds: full view width, objectHeight tall, centered vertically; rebuilt in onLayout
     * because they depend on the measured size.
     */
    public RectF baseSliderRectF;
    public float objectHeight = Dimens.INSTANCE.dpToPx(20);
    public float roundedX = Dimens.INSTANCE.dpToPx(3);
    public float roundedY = Dimens.INSTANCE.dpToPx(3);

    public RectF handlerRectF;
    public Paint handlerFillPaint;
    public Paint handlerStrokePaint;
    public float handlerWidth = Dimens.INSTANCE.dpToPx(5);
    public float handlerHeight = Dimens.INSTANCE.dpToPx(22);
    public float shadowRadius = Dimens.INSTANCE.dpToPx(4);
    public int shadowColor = 0x55000000;
    public float shadowDx = Dimens.INSTANCE.dpToPx(0);
    public float shadowDy = Dimens.INSTANCE.dpToPx(1);

    // ARGB
    public long activeColor = 0xFFFF0000L;

    /**
     * Hue in degrees as written by onTouchEvent (0..360); updateHandler derives activeColor and
     * the handle position from it.
     */
    public float hueValue = 0.65f;

    /**
     * Held weakly, so the view does not keep the listener alive; once it is cleared, get() returns
     * null and notifications are skipped.
     */
    public WeakReference<OnHueChangedListener> listener = new WeakReference<>(null);

    public HuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Being clickable makes View.onTouchEvent return true, so the view keeps receiving the move
     * events of a drag.
     */
    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pnt = new Paint();
        pnt.setStyle(Paint.Style.FILL);
        // Seven colors at stops k/6 give six equal segments matching HSV hue 0, 60, ..., 360
        // degrees, so the gradient under the handle matches the color updateHandler computes for
        // the same fraction.
        int[] colors = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
        float[] stops = {0.0f, 1.0f / 6, 2.0f / 6, 3.0f / 6, 4.0f / 6, 5.0f / 6, 1.0f};
        Shader mShader = new LinearGradient(0, 0, getWidth(), 0, colors, stops, Shader.TileMode.MIRROR);
        pnt.setShader(mShader);
        if (canvas != null) {
            // Band centered vertically: a height of 100 px and objectHeight of 60 px give top 20
            // and bottom 80.
            canvas.drawRoundRect(new RectF(0, (getHeight() - objectHeight) / 2, getWidth(), (getHeight() - objectHeight) / 2 + objectHeight), roundedX, roundedY, pnt);
        }
        if (canvas != null) {
            // The handle is filled first and then outlined in white, so the stroke sits on top of
            // the fill and its shadow.
            canvas.drawRoundRect(getHandlerRectF(), 5f, 5f, getHandlerFillPaint());
        }
        if (canvas != null) {
            canvas.drawRoundRect(getHandlerRectF(), 5f, 5f, getHandlerStrokePaint());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Paints and rectangles depend on getWidth() and getHeight(), which hold real values only
        // after layout, so they are rebuilt on each layout pass.
        Bitmap texture = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.transparent_motive);
        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        huePaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        baseSliderRectF = new RectF(0, (getHeight() - objectHeight) / 2, getWidth(), (getHeight() - objectHeight) / 2 + objectHeight);
        updateHandler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A completed gesture is reported as a click, which keeps accessibility click handling
        // working alongside this custom touch handling.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            super.performClick();
        }
        // Maps x to a fraction of the handle's travel: with width 1000 and handlerWidth 10, x 495
        // gives 0.5, hue 180 and cyan, while x -20 clamps to 0 and red.
        Float hueX = event != null ? event.getX() / (getWidth() - handlerWidth) : null;
        Log.i("HUE_X", String.valueOf(hueX));
        hueValue = 360 * Math.max(Math.min(hueX, 1), 0);
        Log.i("HUE_X1", String.valueOf(hueValue));

        OnHueChangedListener onCompleteListener = listener.get();
        if (onCompleteListener != null)
            onCompleteListener.onHueChanged(hueValue * 1f);
        Log.i("HUE_X2", String.valueOf(hueValue));
        // The handle is rebuilt before invalidate so the next onDraw uses the new position and
        // color.
        updateHandler();
        invalidate();
        return super.onTouchEvent(event);
    }

    public void updateHandler() {
        float[] hsv = new float[3];
        hsv[0] = hueValue;
        hsv[1] = 1;
        hsv[2] = 1;
        // Saturation and value are fixed at 1, so activeColor is the pure hue, and the HSV result
        // carries alpha 0xFF.
        activeColor = Color.HSVToColor(hsv);
        Log.i("HUE_PERCENTAGE", String.valueOf(hueValue));
        float hueStopPosition = (float) hueValue / 360;
        // Left edge = (width - handlerWidth) * hue/360: with width 1000, handlerWidth 10 and hue
        // 180, the handle spans x 495..505 and is vertically centered on handlerHeight.
        handlerRectF = new RectF((getWidth() - handlerWidth) * hueStopPosition, (getHeight() - handlerHeight) / 2, (getWidth() - handlerWidth) * hueStopPosition + handlerWidth, getHeight() - (getHeight() - handlerHeight) / 2);
        Log.i("HUE_PERCENTAGE", hueValue + " " + hueStopPosition);

        handlerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlerFillPaint.setStyle(Paint.Style.FILL);
        handlerFillPaint.setColor((int) (activeColor & 0xFFFFFFFF));
        handlerFillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        handlerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlerStrokePaint.setStyle(Paint.Style.STROKE);
        handlerStrokePaint.setColor(0xFFFFFFFF);
        handlerStrokePaint.setStrokeWidth(Dimens.INSTANCE.dpToPx(1.5f));
    }

    public long getActiveColor() {
        return activeColor;
    }

    /**
     * Stores only; the next updateHandler recomputes activeColor from hueValue and overwrites this
     * value.
     */
    public void setActiveColor(long activeColor) {
        this.activeColor = activeColor;
    }

    public RectF getBaseSliderRectF() {
        return baseSliderRectF;
    }

    public void setBaseSliderRectF(RectF baseSliderRectF) {
        this.baseSliderRectF = baseSliderRectF;
    }

    public Paint getHandlerFillPaint() {
        return handlerFillPaint;
    }

    public void setHandlerFillPaint(Paint handlerFillPaint) {
        this.handlerFillPaint = handlerFillPaint;
    }

    public float getHandlerHeight() {
        return handlerHeight;
    }

    public void setHandlerHeight(float handlerHeight) {
        this.handlerHeight = handlerHeight;
    }

    public RectF getHandlerRectF() {
        return handlerRectF;
    }

    public void setHandlerRectF(RectF handlerRectF) {
        this.handlerRectF = handlerRectF;
    }

    public Paint getHandlerStrokePaint() {
        return handlerStrokePaint;
    }

    public void setHandlerStrokePaint(Paint handlerStrokePaint) {
        this.handlerStrokePaint = handlerStrokePaint;
    }

    public float getHandlerWidth() {
        return handlerWidth;
    }

    public void setHandlerWidth(float handlerWidth) {
        this.handlerWidth = handlerWidth;
    }

    public Paint getHuePaint() {
        return huePaint;
    }

    public void setHuePaint(Paint huePaint) {
        this.huePaint = huePaint;
    }

    public float getHueValue() {
        return hueValue;
    }

    /**
     * Stores only; the handle moves after updateHandler and a redraw.
     */
    public void setHueValue(float hueValue) {
        this.hueValue = hueValue;
    }

    public float getObjectHeight() {
        return objectHeight;
    }

    public void setObjectHeight(float objectHeight) {
        this.objectHeight = objectHeight;
    }

    public float getRoundedX() {
        return roundedX;
    }

    public void setRoundedX(float roundedX) {
        this.roundedX = roundedX;
    }

    public float getRoundedY() {
        return roundedY;
    }

    public void setRoundedY(float roundedY) {
        this.roundedY = roundedY;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }
}
