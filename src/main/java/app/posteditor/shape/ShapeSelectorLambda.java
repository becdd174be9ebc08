/*
 * A stateless single-argument Kotlin function singleton that takes an Integer and always throws,
 * so it never produces a Unit.
 */
package app.posteditor.shape;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShapeSelectorLambda extends Lambda<Unit> implements Function1<Integer, Unit> {

    public static final ShapeSelectorLambda INSTANCE = new ShapeSelectorLambda();

    public ShapeSelectorLambda() {
        super(1);
    }

    @Override
    public Unit invoke(Integer value) {
        // A null argument fails here with NullPointerException during unboxing, before the null
        // check.
        value.intValue();
        // the checked reference is always null here, so this never returns normally
        Intrinsics.checkNotNull(null);
        // Unreachable. It only gives the method a terminating statement.
        throw new KotlinNothingValueException();
    }
}
