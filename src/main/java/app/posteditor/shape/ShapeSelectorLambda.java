package app.posteditor.shape;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import u5.m_2;

public final class ShapeSelectorLambda extends Lambda implements Function1 {

    public static final ShapeSelectorLambda INSTANCE = new ShapeSelectorLambda();

    public ShapeSelectorLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ((Number) value).intValue();
        // the checked reference is always null here, so this never returns normally
        Intrinsics.c(null);
        throw new m_2();
    }
}
