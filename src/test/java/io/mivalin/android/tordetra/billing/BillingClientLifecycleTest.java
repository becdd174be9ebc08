package io.mivalin.android.tordetra.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Without a Play Store billing service the client never connects: no SKU details, no purchases (unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingClientLifecycleTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    @Test
    public void billingUnavailableLeavesUnpaid() {
        BillingClientLifecycle billing = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
        billing.create();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.billingClient.isReady());
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(log -> log.msg.startsWith("onBillingSetupFinished: 3 ")));
        assertNull(billing.purchases.getValue());
        assertNull(billing.skuDetails.getValue());
        billing.destroy();
    }
}
