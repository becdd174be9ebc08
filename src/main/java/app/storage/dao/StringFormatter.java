/*
 * Applies a format to the first count arguments, for example "p%07d" with 42 gives "p0000042".
 */
package app.storage.dao;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class StringFormatter {

    public static String formatString(Object[] args, int count, String format, String description) {
        String formatted = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(formatted, description);
        return formatted;
    }
}
