package app.text.menu;

import kotlin.jvm.internal.Intrinsics;

public final class IntValueLambda extends m9.i_2 implements l9.l_2 {
    public static final IntValueLambda INSTANCE = new IntValueLambda();

    @Override
    public Object k(Object num) {
        ((Number) num).intValue();
        Intrinsics.checkNotNull(null);
        throw new u5.m_2();
    }

    public IntValueLambda() {
        super(1);
    }
}
