/*
 * Paints a blurred, lightened snapshot of another view behind this layout's own content.
 * blurBackground renders the given view into a half-size bitmap, runs a GPUImage Gaussian blur on
 * it and stores the result. onDraw then stretches that bitmap back to full size, between an opaque
 * light fill and a translucent light wash. Nothing extra is drawn until blurBackground has run.
 */
package io.mivalin.android.tordetra.ui.posteditor.modals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.color.Dimens;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import android.widget.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class BackgroundBlurContainer extends FrameLayout {
    public Paint paint;
    public int statusBarHeight;
    public Bitmap backgroundImageBlur;
    public GPUImage gpuImage;

    public BackgroundBlurContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the blurred backdrop would never be
        // painted.
        setWillNotDraw(false);
        gpuImage = new GPUImage(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundImageBlur != null) {
            if (canvas != null) {
                canvas.save();
            }
            if (canvas != null) {
                canvas.drawColor(0xfffafafa);
            }

            if (canvas != null) {
                canvas.translate(
                 0,
                 0
                );
            }
            if (canvas != null) {
                // The bitmap was captured at half size, so doubling restores the source view's
                // dimensions, e.g. 540x960 drawn as 1080x1920.
                canvas.scale(2f, 2f);
            }
            if (canvas != null)

                canvas.drawBitmap(backgroundImageBlur, 0, 0, paint);

            if (canvas != null) {
                canvas.restore();
            }

             if (canvas != null) {
                 // Semi-transparent wash (alpha 0x88, about 53%) that lightens the blur; it comes
                 // before super.onDraw so the view's own drawing stays on top of it.
                 canvas.drawColor(0x88_fafafa);
             }
        }
        super.onDraw(canvas);
    }

    public final void blurBackground(View view) {
        // Half-resolution capture; Math.max keeps each side at least 1 because createBitmap
        // rejects zero sizes, which is what a view that has not been laid out yet would report.
        backgroundImageBlur = Bitmap.createBitmap(Math.max(1, view.getWidth() / 2), Math.max(1, view.getHeight() / 2), Bitmap.Config.ARGB_8888);
        Canvas vCanvas = new Canvas(backgroundImageBlur);
        // Shrinks the view's drawing so it fits the half-size bitmap.
        vCanvas.scale(0.5f, 0.5f);
        view.draw(vCanvas);
        gpuImage.setImage(backgroundImageBlur);
        // The blur filter is set on the image, which applies it to the bitmap.
        GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter(20f);
        gpuImage.setFilter(blurFilter);
        // The filtered copy replaces the unblurred capture, and invalidate then schedules onDraw
        // to show it.
        backgroundImageBlur = gpuImage.getBitmapWithFilterApplied();
        statusBarHeight = Dimens.INSTANCE.getStatusBarHeight();

        invalidate();
    }

    public final Bitmap getBackgroundImageBlur() {
        return backgroundImageBlur;
    }

    public final GPUImage getGpuImage() {
        return gpuImage;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final int getStatusBarHeight() {
        return statusBarHeight;
    }

    public final void setBackgroundImageBlur(Bitmap bitmap) {
        backgroundImageBlur = bitmap;
    }

    public final void setGpuImage(GPUImage gpuImage) {
        this.gpuImage = gpuImage;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
