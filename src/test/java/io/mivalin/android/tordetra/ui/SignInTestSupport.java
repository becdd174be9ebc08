package io.mivalin.android.tordetra.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;

/** Shared set-up of the splash and sign-in tests: Firebase app, Google sign-in results, waiting for the IO work. */
public final class SignInTestSupport {

    public static Context firebase() {
        Context ctx = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest(); // a new process: no app of an ended test (with its Application)
        FirebaseApp.initializeApp(ctx); // the host's FirebaseInitProvider: the app's firebase_config values
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1"); // a device has one
        io.mivalin.android.tordetra.PlayServicesHost.install(); // and Play services' instance-id service
        return ctx;
    }

    /** A Google id token (JWT) naming the account; the Firebase Auth stand-in reads its claims. */
    public static String idToken(String uid, String email) {
        String claims = "{\"sub\":\"" + uid + "\",\"email\":\"" + email + "\",\"picture\":\"https://p.example/" + uid + ".png\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return "e30." + Base64.encodeToString(claims.getBytes(), flags) + ".sig";
    }

    public static GoogleSignInAccount account(String idToken, String email) {
        return GoogleSignInAccount.zaa("g-1", idToken, email, "Tester", null, null, null, Long.MAX_VALUE / 1000, "g-1", new HashSet<>());
    }

    /** The data the Google sign-in activity returns with RESULT_OK. */
    public static Intent result(GoogleSignInAccount account) {
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Lets the main looper and the IO coroutines run until nothing is left (bounded). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
