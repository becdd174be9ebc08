/*
 * Draws a horizontal opacity slider for one color: a tiled bitmap band overlaid with a gradient
 * from the fully transparent to the fully opaque form of activeColor, plus a handle showing that
 * color at the chosen alpha. onLayout and setColor both run initPaints, which builds the texture
 * paint, band rectangle and color paint and then calls updateShader and updateHandler. Touch
 * events turn x into opacityValue in 0..1, notify the weakly held listener, and rebuild shader and
 * handle before invalidating.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.color.Dimens;

import io.mivalin.android.tordetra.R;

import app.colorpicker.OnOpacityChangedListener;

import java.lang.ref.WeakReference;

public final class OpacityPicker extends View {

    /**
     * texturePaint tiles a bitmap under the band; colorPaint carries the transparent-to-opaque
     * gradient drawn over it.
     */
    public Paint texturePaint;
    public Paint colorPaint;

    public RectF baseSliderRectF;
    public float objectHeight = Dimens.INSTANCE.dpToPx(20);
    public float roundedX = Dimens.INSTANCE.dpToPx(3);
    public float roundedY = Dimens.INSTANCE.dpToPx(3);

    /**
     * Handle rectangle and paints stay null until initPaints runs from onLayout or setColor.
     */
    public RectF handlerRectF;
    public Paint handlerBaseFillPaint;
    public Paint handlerFillPaint;
    public Paint handlerStrokePaint;
    public float handlerWidth = Dimens.INSTANCE.dpToPx(5);
    public float handlerHeight = Dimens.INSTANCE.dpToPx(22);
    public float shadowRadius = Dimens.INSTANCE.dpToPx(4);
    public int shadowColor = 0x55000000;
    public float shadowDx = Dimens.INSTANCE.dpToPx(0);
    public float shadowDy = Dimens.INSTANCE.dpToPx(1);

    // ARGB
    public long activeColor = 0xFF123456L;

    /**
     * Alpha fraction in 0..1; the value 1 places the handle at the right, opaque end.
     */
    public float opacityValue = 1f;

    public LinearGradient shaderGradient;

    /**
     * Held weakly, so the view does not keep the listener alive; a cleared reference skips the
     * notification.
     */
    public WeakReference<OnOpacityChangedListener> listener = new WeakReference<>(null);


    public OpacityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Being clickable makes View.onTouchEvent return true, so drags keep delivering move events.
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
        if (canvas != null) {
            // The texture is drawn first so the transparent left part of the gradient drawn next
            // lets it show through.
            canvas.drawRoundRect(getBaseSliderRectF(), roundedX, roundedY, getTexturePaint());
        }
        if (canvas != null) {
            canvas.drawRoundRect(getBaseSliderRectF(), roundedX, roundedY, getColorPaint());
        }
        if (canvas != null) {
            // An opaque white base under the translucent fill keeps the handle visible at low
            // opacity, because the fill's alpha blends with white rather than with the band.
            canvas.drawRoundRect(getHandlerRectF(), 5f, 5f, getHandlerBaseFillPaint());
        }
        if (canvas != null) {
            canvas.drawRoundRect(getHandlerRectF(), 5f, 5f, getHandlerFillPaint());
        }
        if (canvas != null) {
            canvas.drawRoundRect(getHandlerRectF(), 5f, 5f, getHandlerStrokePaint());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Paints, band and handle depend on the view size, which is known only after layout, so
        // they are rebuilt on each layout pass.
        initPaints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A completed gesture is reported as a click for accessibility handling.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            super.performClick();
        }
        // On a view 1010 wide with handlerWidth 10, x 250 gives 0.25; x beyond the travel clamps
        // to 1, and negative x clamps to 0.
        Float opacityX = event != null ? event.getX() / (getWidth() - handlerWidth) : null;
        // Without an event nothing is updated or reported.
        if (opacityX != null) {
            opacityValue = Math.max(Math.min(opacityX, 1), 0);
            OnOpacityChangedListener onCompleteListener = listener.get();
            if (onCompleteListener != null)
                onCompleteListener.onOpacityChanged(opacityValue);
            updateShader();
            updateHandler();
            invalidate();
        }

        // For a clickable view this returns true, consuming the event so the drag continues.
        return super.onTouchEvent(event);
    }

    public void initPaints() {
        // Builds everything that depends on the view size; updateShader writes into colorPaint, so
        // it must run after colorPaint is created here.
        Bitmap texture = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.transparent_motive);
        texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        texturePaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        baseSliderRectF = new RectF(0, (getHeight() - objectHeight) / 2, getWidth(), (getHeight() - objectHeight) / 2 + objectHeight);

        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStyle(Paint.Style.FILL);

        updateShader();
        updateHandler();
    }

    public void updateHandler() {
        // Left edge = (width - handlerWidth) * opacityValue: width 1010, handlerWidth 10 and
        // opacity 0.25 give x 250..260.
        handlerRectF = new RectF((getWidth() - handlerWidth) * opacityValue, (getHeight() - handlerHeight) / 2, (getWidth() - handlerWidth) * opacityValue + handlerWidth, getHeight() - (getHeight() - handlerHeight) / 2);

        handlerBaseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlerBaseFillPaint.setStyle(Paint.Style.FILL);
        handlerBaseFillPaint.setColor(0xFFFFFFFF);

        handlerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlerFillPaint.setStyle(Paint.Style.FILL);
        // The color is set first, then setAlpha overrides its alpha: opacity 0.5 gives (int) 127.5
        // = 127.
        handlerFillPaint.setColor((int) (activeColor & 0xFFFFFFFF));
        handlerFillPaint.setAlpha((int) (opacityValue * 255));
        handlerFillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        handlerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlerStrokePaint.setStyle(Paint.Style.STROKE);
        handlerStrokePaint.setColor(0xFFFFFFFF);
        handlerStrokePaint.setStrokeWidth(Dimens.INSTANCE.dpToPx(1.5f));
    }

    public void updateShader() {
        // The start color masks alpha away and the end color forces alpha 0xFF, so activeColor
        // 0xFF123456 gives 0x00123456 at x 0 and 0xFF123456 at the right edge; any alpha in
        // activeColor is ignored.
        shaderGradient = new LinearGradient(0, 0, getWidth(), 0, (int) (activeColor & 0xFFFFFF), (int) (activeColor | 0xFF000000), Shader.TileMode.MIRROR);
        colorPaint.setShader(shaderGradient);
    }

    /**
     * Unlike setActiveColor, this rebuilds paints, shader and handle from the new color and
     * requests a redraw.
     */
    public void setColor(long color) {
        this.activeColor = color;
        initPaints();
        invalidate();
    }

    public long getActiveColor() {
        return activeColor;
    }

    /**
     * Stores only; paints keep the old color until initPaints, updateShader or updateHandler runs.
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

    public Paint getColorPaint() {
        return colorPaint;
    }

    public void setColorPaint(Paint colorPaint) {
        this.colorPaint = colorPaint;
    }

    public Paint getHandlerBaseFillPaint() {
        return handlerBaseFillPaint;
    }

    public void setHandlerBaseFillPaint(Paint handlerBaseFillPaint) {
        this.handlerBaseFillPaint = handlerBaseFillPaint;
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

    public WeakReference<OnOpacityChangedListener> getListener() {
        return listener;
    }

    public void setListener(WeakReference<OnOpacityChangedListener> listener) {
        this.listener = listener;
    }

    public float getObjectHeight() {
        return objectHeight;
    }

    public void setObjectHeight(float objectHeight) {
        this.objectHeight = objectHeight;
    }

    public float getOpacityValue() {
        return opacityValue;
    }

    /**
     * Stores only; the handle moves after updateHandler and a redraw.
     */
    public void setOpacityValue(float opacityValue) {
        this.opacityValue = opacityValue;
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

    public LinearGradient getShaderGradient() {
        return shaderGradient;
    }

    public void setShaderGradient(LinearGradient shaderGradient) {
        this.shaderGradient = shaderGradient;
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

    public Paint getTexturePaint() {
        return texturePaint;
    }

    public void setTexturePaint(Paint texturePaint) {
        this.texturePaint = texturePaint;
    }
}
