package io.mivalin.android.tordetra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.db.AppDatabase;
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;
import io.mivalin.android.tordetra.ui.main.pro.Pro;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.BackendServer;

/** The pro tab, the premium gate and the post limit, unpaid (billing unavailable) and paid (a purchase only this test delivers). */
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

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** A main screen with one premium template stored unlocked. */
    static MainActivity start() {
        AppDatabase.INSTANCE.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO Templates VALUES ('spring','p-1','Rose',NULL,NULL,'PREMIUM_TEMPLATE',0,0,0,'','',1,1)");
        return MainScreenTest.start();
    }

    static boolean premiumTemplateLocked() {
        try (Cursor c = AppDatabase.INSTANCE.getOpenHelper().getReadableDatabase().query("SELECT locked FROM Templates WHERE templateId = 'p-1'")) {
            c.moveToFirst();
            return c.getInt(0) == 1;
        }
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** What the billing library hands the listener the app registered when a premium_membership purchase goes through. */
    static void purchase(MainActivity a, String token) throws Exception {
        Purchase p = new Purchase("{\"productId\":\"premium_membership\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":0,\"purchaseTime\":1,\"autoRenewing\":true,\"acknowledged\":true}", "sig");
        ((TordetraApp) a.getApplication()).getAppContainer().getBillingLifecycle()
                .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(p));
    }

    /** Waits until the server has answered n purchase registrations (the app logs each answer). */
    static void registered(int n) throws InterruptedException {
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("ServerImpl").stream().filter(l -> l.msg.contains("ubscription status update")).count() >= n));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    static long activatedDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_subscription_activated) != null).count();
    }

    static Pro pro(MainActivity a) {
        a.selectTab(4);
        ShadowLooper.idleMainLooper();
        return (Pro) MainScreenTest.shown(a);
    }

    @Test
    public void unpaidShowsOfferLocksTemplatesAndLimit20() throws Exception {
        MainActivity a = start();
        Pro pro = pro(a);
        assertTrue(waitFor(ProTabTest::premiumTemplateLocked));
        assertEquals(View.VISIBLE, pro.requireView().findViewById(R.id.cl_premium_membership_offer).getVisibility());
        assertEquals(View.GONE, pro.requireView().findViewById(R.id.cl_premium_membership_active).getVisibility());
        assertEquals(20, a.getMainViewModel().getPageLimit());
    }

    @Test
    public void paidShowsActiveUnlocksLimit80AndDialogOnce() throws Exception {
        MainActivity a = start();
        Pro pro = pro(a);
        purchase(a, "tok-paid");
        assertTrue(waitFor(() -> pro.requireView().findViewById(R.id.cl_premium_membership_active).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, pro.requireView().findViewById(R.id.cl_premium_membership_offer).getVisibility());
        assertTrue(waitFor(() -> !premiumTemplateLocked() && a.getMainViewModel().getPageLimit() == 80));
        a.selectTab(3);
        ShadowLooper.idleMainLooper();
        MyPosts posts = (MyPosts) MainScreenTest.shown(a);
        assertTrue(waitFor(() -> ((TextView) posts.requireView().findViewById(R.id.tv_post_count)).getText().toString().equals("0/80 posts")));
        purchase(a, "tok-paid");
        registered(2);
        assertEquals(1, activatedDialogs());
    }

    @Test
    public void transferMovesThePurchaseHereAndActivates() throws Exception {
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("instanceId", "other-install");
        elsewhere.addProperty("sku", "premium_membership");
        elsewhere.addProperty("purchaseToken", "tok-moved");
        BackendServer.functions().call("registerPurchase", elsewhere, null);
        MainActivity a = start();
        Pro pro = pro(a);
        purchase(a, "tok-moved"); // registered to another install: refused, still unpaid
        registered(1);
        assertEquals(0, activatedDialogs());
        pro.requireView().findViewById(R.id.btn_transfer_purchase).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_transfer).performClick();
        assertFalse(confirm.findViewById(R.id.btn_cancel).isEnabled());
        assertTrue(waitFor(() -> activatedDialogs() == 1));
        // the pro flag is written on the IO dispatcher after the dialog; the tab shows it when it lands
        assertTrue(waitFor(() -> pro.requireView().findViewById(R.id.cl_premium_membership_active).getVisibility() == View.VISIBLE));
    }

    @Test
    public void subscribeRecordsItsEventFindsNoStoreAndManageOpensTheStore() throws Exception {
        JsonObject account = new JsonObject(); // the signed-in account, as saveUserInfo saved it at sign-in
        account.addProperty("uid", "uid-pro");
        BackendServer.functions().call("saveUserInfo", account, null);
        MainActivity a = start();
        io.mivalin.android.tordetra.data.AppRepository repo = ((TordetraApp) a.getApplication()).getAppContainer().appRepository;
        kotlinx.coroutines.BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(), (s, c) -> repo.setFirebaseUid("uid-pro", c));
        Pro pro = pro(a);
        pro.requireView().findViewById(R.id.btn_subscribe).performClick();
        assertTrue(ShadowLog.getLogsForTag("PURCHASE_VIEW_MODEL").stream().anyMatch(l -> l.msg.equals("No SkuDetails for premium_membership")));
        assertTrue(waitFor(() -> BackendServer.analytics().stream().anyMatch(r -> "uid-pro".equals(r.get("authorization").getAsString()))));
        pro.requireView().findViewById(R.id.btn_manage_subscription).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_membership&package=io.mivalin.android.tordetra",
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getDataString());
    }
}
