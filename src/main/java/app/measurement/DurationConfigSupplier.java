/*
 * Supplies a setting on demand: each call to a() reads d8_2.q.a() and returns its b() result, with
 * nothing cached.
 */
package app.measurement;

import app.settings.d8_2;
import app.measurement.w2_2;
import app.measurement.x2_2;
import app.measurement.z2_2;

public final class DurationConfigSupplier  implements w2_2 {
    /**
     * One shared instance serves every caller, because a() keeps no state.
     */
    public static final w2_2 INSTANCE = new DurationConfigSupplier();

    @Override
    public final Object a() {
        x2_2<Long> flag = z2_2.b;
        return d8_2.q.a().b();
    }
}
