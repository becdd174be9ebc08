package app.signin;

import android.widget.TextView;

import java.util.Arrays;

import eventloop.h0_2;

public final class TextViewFormatter {
    public static void setFormattedText(Object[] objArr, int i, String str, String str2, TextView textView) {
        String format = String.format(str, Arrays.copyOf(objArr, i));
        h0_2.d(format, str2);
        textView.setText(format);
    }
}
