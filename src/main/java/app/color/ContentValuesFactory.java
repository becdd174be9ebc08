/*
 * Builds image metadata for a new picture: a MIME type chosen from a fixed format, plus added and
 * taken timestamps.
 */
package app.color;

import android.content.ContentValues;

public final class ContentValuesFactory {

    public static final ContentValues createImageValues() {
        ContentValues result = new ContentValues();
        String format = "JPEG";
        if (format.equals("JPEG")) {
            result.put("mime_type", "image/jpeg");
        } else if (format.equals("PNG")) {
            result.put("mime_type", "image/png");
        }
        // date_added is stored in seconds, by dividing the millisecond clock by 1000, while
        // datetaken on the next line keeps milliseconds.
        result.put("date_added", System.currentTimeMillis() / 1000);
        result.put("datetaken", System.currentTimeMillis());
        return result;
    }
}
