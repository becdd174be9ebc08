/*
 * Builder over a k0_2 instance that takes an EventBuilder's f() result through k0_2.w, running the
 * same r check before each change as EventBuilder does.
 */
package app.settings;

import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l0_2;

public final class SettingsBuilder
        extends k1_2<k0_2, SettingsBuilder> {

    public SettingsBuilder() {
        super(k0_2.v());
    }

    public SettingsBuilder(c1_2 marker) {
        super(k0_2.v());
    }

    /**
     * Returns q.t() directly, without the r check that setEvent runs.
     */
    public final l0_2 build() {
        return q.t();
    }

    public final SettingsBuilder setEvent(EventBuilder eventBuilder) {
        if (r) {
            i();
            r = false;
        }
        k0_2.w(q, eventBuilder.f());
        return this;
    }
}
