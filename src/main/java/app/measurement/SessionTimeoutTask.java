/*
 * Applies a long value for an x4_2 owner in one of two ways, chosen by type. Type 0 stores the
 * value through owner.a.q().k and logs it as the session timeout duration. Any other type passes
 * the value to owner.n with true, then calls owner.a.z().y with a fresh, empty AtomicReference.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;
import app.measurement.x4_2;

public final class SessionTimeoutTask  implements Runnable {
    public final long value;

    public final x4_2 owner;
    public final int type;

    public SessionTimeoutTask(x4_2 owner, long value, int i) {
        this.type = i;
        if (this.type != 1) {
            this.owner = owner;
            this.value = value;
            return;
        }
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.owner.a.q().k.b(this.value);
                this.owner.a.d().m.b("Session timeout duration set", Long.valueOf(this.value));
                return;
            default:
                this.owner.n(this.value, true);
                this.owner.a.z().y(new AtomicReference<>());
                return;
        }
    }
}
