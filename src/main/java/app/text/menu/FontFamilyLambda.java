/*
 * Singleton one-argument Kotlin function over a FontCatalog.FontFamily. invoke first rejects a
 * null argument, naming it "fontFamilySettings". It then never returns normally and always ends in
 * a thrown exception.
 */
package app.text.menu;

import app.design.FontCatalog;
import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FontFamilyLambda extends Lambda<Unit> implements Function1<FontCatalog.FontFamily, Unit> {

    public static final FontFamilyLambda INSTANCE = new FontFamilyLambda();

    @Override
    public Unit invoke(FontCatalog.FontFamily fontFamily) {
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamilySettings");
        Intrinsics.checkNotNull(null);
        throw new KotlinNothingValueException();
    }

    public FontFamilyLambda() {
        super(1);
    }
}
