package io.mivalin.android.tordetra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.ui.main.MainActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubs.backend.BackendServer;

/** Splash routing: the launcher decides between sign-in and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
        BackendServer.stop();
    }

    private static Intent runSplash() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignInTestSupport.settle();
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void coldStartWithNobodySignedInOpensSignIn() throws Exception {
        SignInTestSupport.firebase();
        assertNotNull(TordetraApp.instance.getAppContainer());
        assertNotNull(Picasso.get());
        Intent next = runSplash();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void coldStartWithVerifiedUserStoredOpensMain() throws Exception {
        Context ctx = SignInTestSupport.firebase();
        BackendServer.start(0); // the sync server, which knows this install from an earlier sign-in
        JsonObject registered = new JsonObject();
        registered.addProperty("instanceId", FirebaseInstanceId.getInstance().getId());
        BackendServer.functions().call("registerInstanceId", registered, null);
        String token = SignInTestSupport.idToken("uid-7", "a@example.com");
        Storage.getInstance(ctx).saveDefaultGoogleSignInAccount(SignInTestSupport.account(token, "a@example.com"), GoogleSignInOptions.DEFAULT_SIGN_IN);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) ->
                TordetraApp.instance.getAppContainer().appRepository.markSignInCompleted(c));
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
