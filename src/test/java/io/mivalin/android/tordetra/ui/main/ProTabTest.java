package io.mivalin.android.tordetra.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.main.pro.Pro;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Issue 8, unpaid (the billing stand-in answers unavailable): the pro tab offers, the limit is 20. Pending until integration. */
@RunWith(RobolectricTestRunner.class)
public class ProTabTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    @org.junit.Before
    public void firebase() {
        new MyPostsTest().firebase();
    }
    @Test
    public void unpaidShowsOfferAndLimit20() {
        MainActivity a = MainScreenTest.start();
        a.selectTab(4);
        ShadowLooper.idleMainLooper();
        Pro pro = (Pro) MainScreenTest.shown(a);
        assertEquals(View.VISIBLE, pro.requireView().findViewById(R.id.cl_premium_membership_offer).getVisibility());
        assertEquals(View.GONE, pro.requireView().findViewById(R.id.cl_premium_membership_active).getVisibility());
        assertEquals(20, a.getMainViewModel().getPageLimit());
    }
}
