/*
 * Runs one of two service jobs for an o_2 receiver, chosen by type. Type 0 takes the client from
 * service.a.z(), prepares it with h() and i(), gets metadata from u(false) and queues an h0_2 task
 * built from the client, the metadata and the receiver. Any other type passes the receiver and
 * service.a.i() to service.a.t().T.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import app.measurement.m6_2;

public final class ServiceTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final int type;

    public final com.google.android.gms.internal.measurement.o_2 receiver;

    public ServiceTask(AppMeasurementDynamiteService appMeasurementDynamiteService, com.google.android.gms.internal.measurement.o_2 receiver, int i) {
        this.type = i;
        // Both branches assign the same fields, so type affects behaviour only when run()
        // executes.
        if (this.type != 1) {
            this.service = appMeasurementDynamiteService;
            this.receiver = receiver;
            return;
        }
        this.service = appMeasurementDynamiteService;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                com.google.android.gms.measurement.internal.p_2 client = this.service.a.z();
                com.google.android.gms.internal.measurement.o_2 receiver = this.receiver;
                client.h();
                client.i();
                m6_2 metadata = client.u(false);
                client.s(new z2.h0_2(client, metadata, receiver));
                return;
            default:
                this.service.a.t().T(this.receiver, this.service.a.i());
                return;
        }
    }
}
