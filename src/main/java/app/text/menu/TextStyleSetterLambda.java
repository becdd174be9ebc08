package app.text.menu;

import kotlin.jvm.internal.Intrinsics;

public final class TextStyleSetterLambda extends m9.i_2 implements l9.q_2 {
    public static final TextStyleSetterLambda INSTANCE = new TextStyleSetterLambda();

    @Override
    public Object h(Object num, Object f, Object f2) {
        ((Number) num).intValue();
        ((Number) f).floatValue();
        ((Number) f2).floatValue();
        Intrinsics.checkNotNull(null);
        throw new u5.m_2();
    }

    public TextStyleSetterLambda() {
        super(3);
    }
}
