/*
 * Mutable name and value pair; the no-argument form starts with an empty name and a null value.
 */
package app.posteditor.async;

import kotlin.jvm.internal.Intrinsics;

public final class NamedValue {
    public String name;
    public String value;

    public NamedValue() {
        Intrinsics.checkNotNullParameter("", "name");
        this.name = "";
        this.value = null;
    }

    public NamedValue(String str, String str2) {
        this.name = str;
        this.value = str2;
    }
}
