/*
 * Supplies a setting on demand: each call to a() reads c9_2.q.p.a() and returns its a() result.
 */
package app.measurement;

import app.settings.c9_2;
import app.measurement.w2_2;
import app.measurement.x2_2;
import app.measurement.z2_2;

public final class ConfigValueSupplier  implements w2_2 {
    /**
     * One shared instance serves every caller, because a() keeps no state.
     */
    public static final w2_2 INSTANCE = new ConfigValueSupplier();

    @Override
    public final Object a() {
        x2_2<Long> flag = z2_2.b;
        return c9_2.q.p.a().a();
    }
}
