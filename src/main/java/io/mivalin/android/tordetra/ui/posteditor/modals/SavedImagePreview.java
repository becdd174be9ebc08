/*
 * Shows a bitmap as a rounded square of imageSize pixels, with a soft blurred glow of the same
 * image behind it. setImageBitmap builds everything: a square path, a shader that paints the
 * bitmap into it, a corner effect, and a glow bitmap made by drawing that shape into a larger
 * canvas and blurring it with GPUImage. onDraw only reuses these objects, so size, margin, offset,
 * blur and corner values changed through the setters take effect on the next setImageBitmap call.
 * Before any bitmap is set, drawing falls back to the plain image view.
 */
package io.mivalin.android.tordetra.ui.posteditor.modals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.color.Dimens;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class SavedImagePreview extends AppCompatImageView {
    public BitmapShader bitmapShader;
    public Bitmap imageRadiance;
    public float cornerRadius = 30;
    public Path cornerPath;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public GPUImage gpuImage;
    public Paint radiancePaint;
    public float optimizerScale;
    public int imageSize;
    public float radianceAlpha;
    public float radianceSize;
    public int radianceMargin;
    public int radianceOffsetY;

    public SavedImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
        radiancePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        optimizerScale = 0.25f;
        // Defaults give a 120dp image, a glow drawn at 40% of the image alpha with blur radius 40,
        // a 40dp margin around the glow, and the glow shape shifted 20dp up inside its bitmap.
        imageSize = Dimens.INSTANCE.dpToPxInt(120);
        radianceAlpha = 0.40f;
        radianceSize = 40f;
        radianceMargin = (int) Dimens.INSTANCE.dpToPx(40f);
        radianceOffsetY = Dimens.INSTANCE.dpToPxInt(-20);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (cornerPath != null) {
            canvas.save();
            paint.setAlpha(getImageAlpha());
            // Glow alpha follows the image alpha; for example, an image alpha of 255 gives 255 *
            // 0.40 = 102.
            radiancePaint.setAlpha((int) (getImageAlpha() * radianceAlpha));

            if ( imageRadiance != null) {
                canvas.save();
                canvas.scale(0.90f, 0.90f);
                float scale = (1 - 0.9f) / 2;
                // The translation is applied after scaling, so with a 120dp image and 40dp margin
                // it moves 0.05 * 200dp = 10dp in scaled units, 9dp on screen. The glow shape,
                // placed at (40dp, 20dp) in its bitmap, lands near (45dp, 27dp) and is 108dp
                // across, below and right of the image drawn at (40dp, 0).
                canvas.translate(scale * (imageSize + radianceMargin * 2), scale * (imageSize + radianceMargin * 2));
                canvas.drawBitmap(
                        imageRadiance,
                        0,
                        0,
                        radiancePaint
                );

                canvas.restore();
            }

            // Clipping comes after the glow, so only the image, not the glow, is limited to the
            // padded area.
            if (getCropToPadding()) {
                final int scrollX = getScrollX();
                final int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                 scrollX + getRight() - getLeft() - getPaddingRight(),
                 scrollY + getBottom() - getTop() - getPaddingBottom());

            }
            // Shifts the image right by the margin so the glow has room on the left; vertically
            // the image starts at the top.
            canvas.translate(radianceMargin, 0);
            canvas.drawPath(cornerPath, paint);


            canvas.restore();
        } else
            super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        cornerPath = new Path();
        // Corners are left square here; the CornerPathEffect set on the paint below rounds them
        // when the path is drawn.
        cornerPath.addRoundRect(
                0,
                0,
                imageSize,
                imageSize,
                0,
                0,
                Path.Direction.CW);
        bitmapShader = new BitmapShader(
                bm,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        Matrix matrix = new Matrix();
        // Both axes scale by imageSize over the bitmap width, keeping the aspect ratio. A 480x640
        // bitmap with a 120 px size becomes 120x160 px and is cut to the 120 px square by the
        // path. bm must be non-null because its width is read.
        matrix.setScale((float) (imageSize) / bm.getWidth(), (float) (imageSize) / bm.getWidth());
        if (bitmapShader != null) {
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setPathEffect(new CornerPathEffect(Dimens.INSTANCE.dpToPx(cornerRadius)));

        // With defaults the glow bitmap is 200dp wide and 180dp tall, since the negative offset
        // trims the height. imageSize + 2 * margin + offset must stay positive or createBitmap
        // throws.
        imageRadiance = Bitmap.createBitmap(
                imageSize + radianceMargin * 2,
                imageSize + radianceMargin * 2 + radianceOffsetY,
                Bitmap.Config.ARGB_8888);
        Canvas vCanvas = new Canvas(imageRadiance);
        // The shape sits margin pixels from the left and margin + offset from the top, so the blur
        // has room to spread on every side without being cut by the bitmap edge.
        vCanvas.translate(radianceMargin, radianceMargin + radianceOffsetY);
        vCanvas.drawPath(cornerPath, paint);

        gpuImage.setImage(imageRadiance);
        // The blur filter is set on the image, which applies it to the bitmap.
        GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter(radianceSize);
        gpuImage.setFilter(blurFilter);
        // The blurred copy replaces the sharp drawing and is what onDraw paints.
        imageRadiance = gpuImage.getBitmapWithFilterApplied();

        invalidate();
    }

    public final BitmapShader getBitmapShader() {
        return bitmapShader;
    }

    public final float getCornerRadius() {
        return cornerRadius;
    }

    public final GPUImage getGpuImage() {
        return gpuImage;
    }

    public final Bitmap getImageRadiance() {
        return imageRadiance;
    }

    public final int getImageSize() {
        return imageSize;
    }

    public final float getOptimizerScale() {
        return optimizerScale;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final float getRadianceAlpha() {
        return radianceAlpha;
    }

    public final int getRadianceMargin() {
        return radianceMargin;
    }

    public final int getRadianceOffsetY() {
        return radianceOffsetY;
    }

    public final Paint getRadiancePaint() {
        return radiancePaint;
    }

    public final float getRadianceSize() {
        return radianceSize;
    }

    public final void setBitmapShader(BitmapShader bitmapShader) {
        this.bitmapShader = bitmapShader;
    }

    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setGpuImage(GPUImage gpuImage) {
        this.gpuImage = gpuImage;
    }

    public final void setImageRadiance(Bitmap imageRadiance) {
        this.imageRadiance = imageRadiance;
    }

    public final void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public final void setOptimizerScale(float optimizerScale) {
        this.optimizerScale = optimizerScale;
    }

    public final void setRadianceAlpha(float radianceAlpha) {
        this.radianceAlpha = radianceAlpha;
    }

    public final void setRadianceMargin(int radianceMargin) {
        this.radianceMargin = radianceMargin;
    }

    public final void setRadianceOffsetY(int radianceOffsetY) {
        this.radianceOffsetY = radianceOffsetY;
    }

    public final void setRadiancePaint(Paint radiancePaint) {
        this.radiancePaint = radiancePaint;
    }

    public final void setRadianceSize(float radianceSize) {
        this.radianceSize = radianceSize;
    }

}
