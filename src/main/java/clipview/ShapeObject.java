/*
 * A custom view that draws one Path with its Paint each time the system calls onDraw. It also
 * stores a base size and corner radius that its own drawing never reads. Only setFillColor
 * requests a redraw; swapping the path or paint needs a separate invalidate call.
 */
package clipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Size;
import android.view.View;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeObject extends View {
    public Size baseSize;
    public float cornerRadius;
    public Path activePath;
    public Paint paint;

    private int fillColor;

    public ShapeObject(Context context) {
        super(context);
        new LinkedHashMap();
        // Defaults: a 640 by 640 base size, an empty path, and an anti-aliased paint in opaque
        // black, with fillColor kept equal to the paint's color.
        this.baseSize = new Size(640, 640);
        this.activePath = new Path();
        Paint paint = new Paint(1);
        this.paint = paint;
        this.fillColor = -16777216;
        paint.setColor(-16777216);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null path, set through setActivePath, skips drawing instead of failing.
        if (this.activePath != null && canvas != null) {
            Path path = this.activePath;
            Intrinsics.checkNotNull(path);
            canvas.drawPath(path, this.paint);
        }
    }

    public final Size getBaseSize() {
        return this.baseSize;
    }

    public final void setBaseSize(Size size) {
        Intrinsics.checkNotNullParameter(size, "<set-?>");
        this.baseSize = size;
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }

    public final void setCornerRadius(float f) {
        this.cornerRadius = f;
    }

    public final Path getActivePath() {
        return this.activePath;
    }

    public final void setActivePath(Path path) {
        this.activePath = path;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final void setFillColor(int i) {
        this.paint.setColor(i);
        invalidate();
        this.fillColor = i;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }
}
