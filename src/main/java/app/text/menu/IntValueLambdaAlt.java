/*
 * Singleton one-argument Kotlin function over an Integer, with the same body as IntValueLambda.
 * Unboxing throws on null, and every other call also ends in a thrown exception rather than a
 * return.
 */
package app.text.menu;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IntValueLambdaAlt extends Lambda<Unit> implements Function1<Integer, Unit> {
    public static final IntValueLambdaAlt INSTANCE = new IntValueLambdaAlt();

    @Override
    public Unit invoke(Integer num) {
        num.intValue();
        Intrinsics.checkNotNull(null);
        throw new KotlinNothingValueException();
    }

    public IntValueLambdaAlt() {
        super(1);
    }
}
