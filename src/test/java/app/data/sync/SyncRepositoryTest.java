package app.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;
import app.state.UiState;
import app.storage.SubscriptionEntity;
import app.subscription.ServerImpl;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

/** Device registration and purchase sync through SyncRepository and ServerImpl, against the stand-in functions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncRepositoryTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return data.getValue();
    }

    private static SyncRepository repository() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("AIzaSyA0123456789abcdefghijklmnopqrstuv").setProjectId("test").build());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return new SyncRepository(Runnable::run, new ServerImpl(), null);
    }

    @Test
    public void registeredDeviceIsVerifiedAndNotElsewhere() throws Exception {
        SyncRepository repo = repository();
        repo.uploadDeviceInfo();
        assertTrue(await(repo.pagedItems) instanceof UiState.Idle);
        assertTrue(BackendServer.functions().isValidToken(repo.title.getValue()));
        repo.verifyInstanceId(repo.database.getInstanceId());
        assertTrue(await(repo.busy));
        assertTrue(await(repo.currentItem) instanceof UiState.Idle);
        repo.updateDeviceId("device-1");
        assertFalse(await(repo.hasPending));
        assertTrue(await(repo.selectedItem) instanceof UiState.Idle);
    }

    @Test
    public void purchaseAndTransferLandInEntries() throws Exception {
        SyncRepository repo = repository();
        repo.entries.observeForever(list -> { });
        new PurchaseTask(repo, "premium_membership", "token-1", 2).run();
        List<SubscriptionEntity> entries = await(repo.entries);
        assertEquals("token-1", entries.get(0).purchaseToken);
        assertTrue(entries.get(0).isEntitlementActive);

        JsonObject other = new JsonObject();
        other.addProperty("instanceId", "another-install");
        other.addProperty("sku", "premium_membership");
        other.addProperty("purchaseToken", "token-2");
        BackendServer.functions().call("registerPurchase", other, null);
        new PurchaseTask(repo, "premium_membership", "token-2", 1).run();
        for (int i = 0; i < 500 && !"token-2".equals(repo.entries.getValue().get(0).purchaseToken); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("token-2", repo.entries.getValue().get(0).purchaseToken);
        assertFalse(repo.entries.getValue().get(0).subAlreadyOwned);
    }
}
