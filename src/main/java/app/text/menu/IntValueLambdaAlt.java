package app.text.menu;

import eventloop.h0_2;

public final class IntValueLambdaAlt extends m9.i_2 implements l9.l_2 {
    public static final IntValueLambdaAlt INSTANCE = new IntValueLambdaAlt();

    @Override
    public Object k(Object num) {
        ((Number) num).intValue();
        h0_2.c(null);
        throw new u5.m_2();
    }

    public IntValueLambdaAlt() {
        super(1);
    }
}
