/*
 * Formats the first count arguments into format and logs the text at info level under tag1.
 */
package app.posteditor.async;

import android.util.Log;

import java.util.Arrays;

public final class LogFormatter {
    public static void logFormatted(Object[] objects, int count, String format, String tag2, String tag1)
    {
        var str = String.format(format, Arrays.copyOf(objects, count));

        Log.i(tag1, str);
    }
}
