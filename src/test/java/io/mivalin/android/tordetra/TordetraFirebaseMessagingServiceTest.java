package io.mivalin.android.tordetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;

/** Push messages: the new-device message signs out; a new token registers the device with the stand-in functions. */
@RunWith(RobolectricTestRunner.class)
public class TordetraFirebaseMessagingServiceTest {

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

    @Before
    public void firebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("AIzaSyA0123456789abcdefghijklmnopqrstuv").setProjectId("test").build());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1"); // a device has one
    }

    @Test
    public void newDeviceSignInMessageSignsOut() {
        String claims = Base64.encodeToString("{\"sub\":\"u1\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("h." + claims + ".s", null));
        TordetraFirebaseMessagingService service = Robolectric.setupService(TordetraFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("action", "new_device_sign_in").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A new device has just signed in into this account.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void newTokenRegistersTheDevice() throws Exception {
        TordetraFirebaseMessagingService service = Robolectric.setupService(TordetraFirebaseMessagingService.class);
        Thread worker = new Thread(() -> service.onNewToken("token-x")); // the host calls it off the main thread
        worker.start();
        worker.join(5000);
        JsonObject query = new JsonObject();
        query.addProperty("instanceId", "token-x");
        boolean verified = false;
        for (int i = 0; i < 250 && !verified; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            verified = BackendServer.functions().call("verifyInstanceId", query, null).getAsJsonObject().get("verified").getAsBoolean();
        }
        assertEquals(true, verified);
    }
}
