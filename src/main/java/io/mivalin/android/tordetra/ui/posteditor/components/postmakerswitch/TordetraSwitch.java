/*
 * Draws a fixed-size pill-shaped toggle with a circular knob entirely in onDraw. It picks a
 * bordered light base or a filled dark base from checked and places the knob at toggleX. The
 * constructor converts all sizes from dp once and derives from them the knob's two end positions,
 * the base rectangle and two 150 ms ValueAnimators running between those ends. setChecked changes
 * state: it stores the flag, notifies the weakly held listener, moves toggleX to the matching end
 * and requests a redraw. The switch starts checked.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.signin.SignInMenuClickListener;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import toggle.SwitchCheckListener;
import toggle.ToggleAnimatorListener;

import app.color.Dimens;

public final class TordetraSwitch  extends View {

    public static final int INITIAL_VALUE = 0;

    public WeakReference<SwitchCheckListener> listener;
    public boolean checked;

    public float switchWidth;
    public float switchHeight;
    public float strokeWidth;
    public float toggleX;

    public float toggleMargin;
    public float toggleRadius;

    public RectF baseRectF;
    public Paint basePaint;
    public Paint baseBorderPaint;
    public Paint selectedBasePaint;
    public ValueAnimator toggleOnAnimator;
    public ValueAnimator toggleOffAnimator;
    public Paint togglePaint;


    public TordetraSwitch(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.baseRectF = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded base and the knob edges.
        this.basePaint = new Paint(1);
        this.baseBorderPaint = new Paint(1);
        this.togglePaint = new Paint(1);
        this.selectedBasePaint = new Paint(1);

        this.switchHeight = Dimens.INSTANCE.dpToPx(24.0f);
        this.switchWidth = Dimens.INSTANCE.dpToPx(42.0f);
        this.toggleRadius = Dimens.INSTANCE.dpToPx(11.0f);
        this.toggleMargin = Dimens.INSTANCE.dpToPx(1.0f);
        this.strokeWidth = Dimens.INSTANCE.dpToPx(0.5f);
        // The knob's left centre is stroke + margin + radius and its right centre is width +
        // stroke - margin - radius; from the dp inputs these are 0.5 + 1 + 11 = 12.5 and 42 + 0.5
        // - 1 - 11 = 30.5. The on animator runs left to right and the off animator right to left,
        // and both are fixed here, so later size setters do not change them.
        this.toggleOnAnimator = ValueAnimator.ofFloat(new float[]{strokeWidth + toggleMargin + toggleRadius, switchWidth + strokeWidth - toggleMargin - toggleRadius});
        this.toggleOffAnimator = ValueAnimator.ofFloat(new float[]{switchWidth + strokeWidth - toggleMargin - toggleRadius, strokeWidth + toggleMargin + toggleRadius});
        this.listener = new WeakReference<>(null);
        this.checked = true;

        basePaint.setColor(0xFFF4F4F4);
        basePaint.setStyle(Paint.Style.FILL);
        baseBorderPaint.setColor(0xFFE4E4E4);
        baseBorderPaint.setStrokeWidth(strokeWidth);
        baseBorderPaint.setStyle(Paint.Style.STROKE);
        selectedBasePaint.setColor(0xFF111111);
        selectedBasePaint.setStyle(Paint.Style.FILL);
        togglePaint.setColor(Color.WHITE);
        // The shadow radius is converted from dp, but the vertical offset of 2 is passed as raw
        // pixels.
        togglePaint.setShadowLayer(Dimens.INSTANCE.dpToPx(5.0F), 0.0F, 2.0F, 0x11000000);

        // The rectangle starts at strokeWidth on each axis so the border, stroked centred on the
        // edge, stays inside the area that onMeasure pads by two stroke widths.
        baseRectF = new RectF(strokeWidth, strokeWidth, switchWidth + strokeWidth, switchHeight + strokeWidth);

        this.setClickable(true);
        this.setFocusable(true);
        // Uses the same end positions as the animators; because checked is true here, the knob
        // starts at the right end.
        this.toggleX = checked ? strokeWidth + switchWidth - toggleMargin - toggleRadius : strokeWidth + toggleMargin + toggleRadius;

        this.toggleOnAnimator.setDuration(150L);
        this.toggleOffAnimator.setDuration(150L);
        this.setOnClickListener(new SignInMenuClickListener(this));

        // Each update listener receives this switch plus 0 for the on animator or 1 for the off
        // animator.
        toggleOnAnimator.addUpdateListener(new ToggleAnimatorListener(this, 0));
        toggleOffAnimator.addUpdateListener(new ToggleAnimatorListener(this, 1));
    }

    @Override
    public void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        if (!checked){ // unchecked: light base with a border
            if (canvas != null) {
                // Corner radii of half the height turn both short ends into semicircles; the fill
                // is drawn before the border so the border stays on top.
                canvas.drawRoundRect(baseRectF, switchHeight / 2, switchHeight / 2, basePaint);
            }
            if (canvas != null) canvas.drawRoundRect(baseRectF, switchHeight / 2, switchHeight / 2, baseBorderPaint);
        }else{ // checked: dark base
            if (canvas != null) canvas.drawRoundRect(baseRectF, switchHeight / 2, switchHeight / 2, selectedBasePaint);
        }

        // The knob's y, stroke + margin + radius (12.5 before conversion), is the vertical middle
        // of baseRectF, which spans 0.5 to 24.5.
        if (canvas != null) canvas.drawCircle(toggleX, strokeWidth + toggleMargin + toggleRadius, toggleRadius, togglePaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30), and both dimensions ignore the parent's
        // specs. strokeWidth is cast to int before doubling, so a 1.5 px stroke adds 2 px, not 3,
        // to each dimension.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)switchWidth + ((int)strokeWidth * 2),1073741824),
                MeasureSpec.makeMeasureSpec((int)switchHeight + ((int)strokeWidth * 2), MeasureSpec.EXACTLY));
    }

    public final void setListener(@NotNull SwitchCheckListener listener) {
        // Only a weak reference is kept, so the caller must hold its own reference for callbacks
        // to keep arriving.
        this.listener = new WeakReference<>(listener);
    }

    /**
     * These accessors only read or replace fields. None of them recompute baseRectF, the animators
     * or toggleX, or call invalidate, so new values take effect only when onDraw or onMeasure next
     * reads them.
     */
    public final Paint getBaseBorderPaint() {
        return baseBorderPaint;
    }

    public final void setBaseBorderPaint(Paint baseBorderPaint) {
        this.baseBorderPaint = baseBorderPaint;
    }

    public final Paint getBasePaint() {
        return basePaint;
    }

    public final void setBasePaint(Paint basePaint) {
        this.basePaint = basePaint;
    }

    public final RectF getBaseRectF() {
        return baseRectF;
    }

    public final void setBaseRectF(RectF baseRectF) {
        this.baseRectF = baseRectF;
    }


    /**
     * The listener is called on every call, even when the value does not change, and before
     * toggleX moves. The knob jumps to its end without starting either animator, and invalidate
     * schedules the redraw.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        SwitchCheckListener listener = this.listener.get();
        if (listener != null) {
            listener.onCheckedChanged(this.checked);
        }

        this.toggleX = checked ? strokeWidth + switchWidth - toggleMargin - toggleRadius : strokeWidth + toggleMargin + toggleRadius;
        this.invalidate();
    }


    public final Paint getSelectedBasePaint() {
        return selectedBasePaint;
    }

    public final void setSelectedBasePaint(Paint selectedBasePaint) {
        this.selectedBasePaint = selectedBasePaint;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final float getSwitchHeight() {
        return switchHeight;
    }

    public final void setSwitchHeight(float switchHeight) {
        this.switchHeight = switchHeight;
    }

    public final float getSwitchWidth() {
        return switchWidth;
    }

    public final void setSwitchWidth(float switchWidth) {
        this.switchWidth = switchWidth;
    }

    public final float getToggleMargin() {
        return toggleMargin;
    }

    public final void setToggleMargin(float toggleMargin) {
        this.toggleMargin = toggleMargin;
    }

    public final ValueAnimator getToggleOffAnimator() {
        return toggleOffAnimator;
    }

    public final void setToggleOffAnimator(ValueAnimator toggleOffAnimator) {
        this.toggleOffAnimator = toggleOffAnimator;
    }

    public final ValueAnimator getToggleOnAnimator() {
        return toggleOnAnimator;
    }

    public final void setToggleOnAnimator(ValueAnimator toggleOnAnimator) {
        this.toggleOnAnimator = toggleOnAnimator;
    }

    public final Paint getTogglePaint() {
        return togglePaint;
    }

    public final void setTogglePaint(Paint togglePaint) {
        this.togglePaint = togglePaint;
    }

    public final float getToggleRadius() {
        return toggleRadius;
    }

    public final void setToggleRadius(float toggleRadius) {
        this.toggleRadius = toggleRadius;
    }

    public final float getToggleX() {
        return toggleX;
    }

    public final void setToggleX(float toggleX) {
        this.toggleX = toggleX;
    }

}
