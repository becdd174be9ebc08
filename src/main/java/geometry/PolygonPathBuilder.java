package geometry;

import android.graphics.Path;

/**
 * Adds a regular polygon with rounded corners to a Path: the frame and shape catalogs use it for
 * the triangle and the hexagon. The first vertex sits at startAngle degrees (-90 = top).
 */
public final class PolygonPathBuilder {

    public void addPolygon(Path path, int sides, float centerX, float centerY, float radius,
                           float cornerRadius, float startAngle) {
        float[] xs = new float[sides];
        float[] ys = new float[sides];
        for (int i = 0; i < sides; i++) {
            double angle = Math.toRadians(startAngle + 360.0 * i / sides);
            xs[i] = centerX + (float) (radius * Math.cos(angle));
            ys[i] = centerY + (float) (radius * Math.sin(angle));
        }
        // distance from a vertex to where the rounding starts on each edge
        double halfInterior = Math.PI * (sides - 2) / sides / 2;
        float edge = (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
        float cut = Math.min((float) (cornerRadius / Math.tan(halfInterior)), edge / 2) / edge;
        for (int i = 0; i < sides; i++) {
            int prev = (i + sides - 1) % sides;
            int next = (i + 1) % sides;
            float inX = xs[i] + (xs[prev] - xs[i]) * cut;
            float inY = ys[i] + (ys[prev] - ys[i]) * cut;
            float outX = xs[i] + (xs[next] - xs[i]) * cut;
            float outY = ys[i] + (ys[next] - ys[i]) * cut;
            if (i == 0) {
                path.moveTo(inX, inY);
            } else {
                path.lineTo(inX, inY);
            }
            path.quadTo(xs[i], ys[i], outX, outY);
        }
        path.close();
    }
}
