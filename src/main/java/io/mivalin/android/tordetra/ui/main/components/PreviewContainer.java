/*
 * Frame layout that paints a blurred snapshot of another view behind its own content. blurView
 * renders the target view at half scale into a bitmap, runs it through GPUImage with a Gaussian
 * blur, stores the result and invalidates. onDraw then draws that bitmap scaled back up by two and
 * covers it with a translucent light wash before the normal drawing. The constructor creates the
 * GPUImage and paint that blurView and onDraw rely on, and enables drawing so onDraw is called at
 * all.
 */
package io.mivalin.android.tordetra.ui.main.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.color.Dimens;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public final class PreviewContainer extends FrameLayout {

    private final Map<Integer, View> viewCache = new LinkedHashMap<>();
    public int statusBarHeight;
    public Paint paint;
    public Bitmap backgroundImageBlur;
    public GPUImage gpuImage;

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundImageBlur != null && canvas != null){
            canvas.save();
            // An opaque light base is filled first so any transparent pixels of the blurred bitmap
            // show this colour rather than whatever lies behind the layout.
            canvas.drawColor(0xfffafafa);
            // The factor of two undoes the 0.5 scale used in blurView: a 1080x1920 view was drawn
            // into the top-left 540x960 of the bitmap, and doubling makes that region cover the
            // whole 1080x1920 again.
            canvas.scale(2f, 2f);

            canvas.drawBitmap(backgroundImageBlur, 0, 0, paint);
            canvas.restore();

            // The 0x88 alpha (136 of 255, about 53%) lightens the blurred image after the canvas
            // is restored, so this wash covers the full, unscaled bounds.
            canvas.drawColor(0x88fafafa);
        }
        super.onDraw(canvas);
    }

    public final void blurView(View view) {
        // The bitmap takes the full size of the target view, which must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        backgroundImageBlur = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(backgroundImageBlur);
        c.scale(0.5f, 0.5f);
        view.draw(c);

        gpuImage.setImage(backgroundImageBlur);
        // set the blur filter
        gpuImage.setFilter(new GPUImageGaussianBlurFilter(20.0f));

        // The filtered copy replaces the unblurred snapshot, so onDraw only ever sees the blurred
        // result.
        backgroundImageBlur = gpuImage.getBitmapWithFilterApplied();
        statusBarHeight = Dimens.getStatusBarHeight();
        invalidate();
    }

    public PreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default; without this the blurred background would never be
        // painted.
        setWillNotDraw(false);
        gpuImage = new GPUImage(context);
        paint = new Paint();
        paint.setAntiAlias(true);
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

    public final void setBackgroundImageBlur(Bitmap backgroundImageBlur) {
        this.backgroundImageBlur = backgroundImageBlur;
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
