/*
 * Singleton three-argument Kotlin function over an Integer and two Floats. invoke unboxes each
 * argument, so any null throws. Otherwise it never returns normally and always ends in a thrown
 * exception.
 */
package app.text.menu;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextStyleSetterLambda extends Lambda<Unit> implements Function3<Integer, Float, Float, Unit> {
    public static final TextStyleSetterLambda INSTANCE = new TextStyleSetterLambda();

    @Override
    public Unit invoke(Integer num, Float f, Float f2) {
        num.intValue();
        f.floatValue();
        f2.floatValue();
        Intrinsics.checkNotNull(null);
        throw new KotlinNothingValueException();
    }

    public TextStyleSetterLambda() {
        super(3);
    }
}
