/*
 * A singleton Kotlin one-argument function whose invoke unboxes its argument as a Number, so a
 * non-Number argument fails with ClassCastException; invoke never returns a value.
 */
package app.imagesettings;

import java.util.Objects;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UnimplementedAction extends Lambda implements Function1 {

    public static final UnimplementedAction INSTANCE = new UnimplementedAction();

    public UnimplementedAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ((Number) obj).intValue();

        // Always fails with a NullPointerException
        Objects.requireNonNull(null);
        throw new KotlinNothingValueException();
    }
}
