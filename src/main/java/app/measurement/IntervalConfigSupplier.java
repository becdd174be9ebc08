/*
 * Supplies a setting on demand: each call to a() reads x5_2.q.a() and returns its i() result.
 */
package app.measurement;

import app.settings.x5_2;
import app.measurement.w2_2;
import app.measurement.x2_2;
import app.measurement.z2_2;

public final class IntervalConfigSupplier  implements w2_2 {
    /**
     * One shared instance serves every caller, because a() keeps no state.
     */
    public static final w2_2 INSTANCE = new IntervalConfigSupplier();

    @Override
    public final Object a() {
        x2_2<Long> flag = z2_2.b;
        return x5_2.q.a().i();
    }
}
