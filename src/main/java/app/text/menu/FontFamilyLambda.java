package app.text.menu;

import fonts.FontCatalog;
import eventloop.h0_2;

public final class FontFamilyLambda extends m9.i_2 implements l9.l_2 {

    public static final FontFamilyLambda INSTANCE = new FontFamilyLambda();

    @Override
    public Object k(Object fontFamily) {
        h0_2.e((FontCatalog.FontFamily) fontFamily, "fontFamilySettings");
        h0_2.c(null);
        throw new u5.m_2();
    }

    public FontFamilyLambda() {
        super(1);
    }
}
