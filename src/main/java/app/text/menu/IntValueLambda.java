package app.text.menu;

import eventloop.h0_2;

public final class IntValueLambda extends m9.i_2 implements l9.l_2 {
    public static final IntValueLambda INSTANCE = new IntValueLambda();

    @Override
    public Object k(Object num) {
        ((Number) num).intValue();
        h0_2.c(null);
        throw new u5.m_2();
    }

    public IntValueLambda() {
        super(1);
    }
}
