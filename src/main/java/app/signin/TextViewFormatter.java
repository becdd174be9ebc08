/*
 * Formats a string from the first i arguments and puts the result on a TextView.
 */
package app.signin;

import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewFormatter {
    public static void setFormattedText(Object[] objArr, int i, String str, String str2, TextView textView) {
        // Arrays.copyOf keeps the first i arguments, pads with nulls if i exceeds the array
        // length, and throws if i is negative; for example, i = 1 with ["a", "b"] formats with "a"
        // only.
        String format = String.format(str, Arrays.copyOf(objArr, i));
        // str2 is only the label used in the exception message if format is null.
        Intrinsics.checkNotNullExpressionValue(format, str2);
        textView.setText(format);
    }
}
