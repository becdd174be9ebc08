package app.text.menu;

import fonts.FontCatalog;
import kotlin.jvm.internal.Intrinsics;

public final class FontFamilyLambda extends m9.i_2 implements l9.l_2 {

    public static final FontFamilyLambda INSTANCE = new FontFamilyLambda();

    @Override
    public Object k(Object fontFamily) {
        Intrinsics.checkNotNullParameter((FontCatalog.FontFamily) fontFamily, "fontFamilySettings");
        Intrinsics.checkNotNull(null);
        throw new u5.m_2();
    }

    public FontFamilyLambda() {
        super(1);
    }
}
