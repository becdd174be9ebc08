/*
 * Mutable width and height pair with value equality: two instances are equal only when both
 * numbers match. Both fields are public, so changing one after the object is stored in a
 * hash-based collection leaves it in the wrong bucket.
 */
package app.design;

public final class CanvasSettings {
    public int width;
    public int height;

    public CanvasSettings() {
        this.width = 0;
        this.height = 0;
    }

    public CanvasSettings(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof CanvasSettings)) {
            return false;
        }

        CanvasSettings canvasSettings = (CanvasSettings) other;
        if (this.width != canvasSettings.width) return false;
        if (this.height != canvasSettings.height) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is width*31 + height; for example 1080 by 1920 gives 33480 + 1920 = 35400, and the
        // no-argument 0 by 0 canvas hashes to 0.
        int result = this.width * 31;
        result = result + this.height;
        return result;
    }

    @Override
    public String toString() {
        return "CanvasSettings(width=" + this.width + ", height=" + this.height + ")";
    }
}
