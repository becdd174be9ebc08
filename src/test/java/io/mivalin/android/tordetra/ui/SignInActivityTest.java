package io.mivalin.android.tordetra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.AppRepository;
import io.mivalin.android.tordetra.ui.main.MainActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The sign-in screen: terms gate, Google sign-in, the two dialogs, cancelled and failed sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
        BackendServer.stop();
    }

    private static SignInActivity open() throws Exception {
        SignInTestSupport.firebase();
        BackendServer.start(0); // the sync functions' stand-in
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        SignInTestSupport.settle();
        return activity;
    }

    /** Ticks the terms, presses sign-in and answers the Google sign-in request (code 0) with an account. */
    private static void signIn(SignInActivity activity, String uid, String email) throws InterruptedException {
        activity.<CheckBox>findViewById(R.id.cb_terms).performClick();
        activity.<Button>findViewById(R.id.btn_sign_in).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String token = SignInTestSupport.idToken(uid, email);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, SignInTestSupport.result(SignInTestSupport.account(token, email)));
        SignInTestSupport.settle();
    }

    /** A finger down and up on the middle of the dialog's view, where it shows in the dialog's window. */
    private static void tap(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        io.mivalin.android.tordetra.ui.posteditor.TextLayersTest.touch(dialog.getWindow(), view, view.getWidth() / 2f, view.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
    }

    private static String state(String key) throws Exception {
        AppRepository repo = TordetraApp.instance.getAppContainer().appRepository;
        return ((java.util.List<app.postmodel.AppState>) BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> repo.getAll(c))).stream()
                .filter(it -> key.equals(it.key)).map(it -> it.value).findFirst().orElse(null);
    }

    @Test
    public void signInButtonIsOffUntilTheTermsAreTicked() throws Exception {
        SignInActivity activity = open();
        Button button = activity.findViewById(R.id.btn_sign_in);
        assertFalse(button.isEnabled());
        activity.<CheckBox>findViewById(R.id.cb_terms).performClick();
        assertTrue(button.isEnabled());
    }

    @Test
    public void googleSignInStoresTheAccountAndOpensMain() throws Exception {
        SignInActivity activity = open();
        signIn(activity, "uid-1", "one@example.com");
        assertEquals("uid-1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("uid-1", state("firebase_uid"));
        assertEquals("one@example.com", state("active_email"));
        assertEquals("https://p.example/uid-1.png", state("photo_url"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("newSignIn", false));
    }

    /** Signs in an account the sync server holds as registered from device-0 under this instance id; returns the dialog that asks. */
    private static Dialog signInRegisteredElsewhere(SignInActivity activity, String instanceId, String uid, String email) throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("instanceId", instanceId);
        other.addProperty("deviceId", "device-0");
        BackendServer.functions().call("registerInstanceId", other, uid);
        signIn(activity, uid, email);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void signedInOnAnotherDeviceAsksAndCancelSignsOut() throws Exception {
        SignInActivity activity = open();
        // the sync server knows this account on this install from another device
        Dialog dialog = signInRegisteredElsewhere(activity, FirebaseInstanceId.getInstance().getId(), "uid-2", "two@example.com");
        dialog.<CheckBox>findViewById(R.id.cb_confirm_new_device).performClick();
        assertTrue(dialog.findViewById(R.id.btn_proceed).isEnabled());
        dialog.findViewById(R.id.btn_cancel).performClick();
        SignInTestSupport.settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.getViewModel().isLoaded);
    }

    @Test
    public void accountSignedInOnAnotherPhoneAsksAndProceedMovesItHere() throws Exception {
        SignInActivity activity = open();
        // the account's registration from another phone (another install)
        Dialog dialog = signInRegisteredElsewhere(activity, "other-install", "uid-4", "four@example.com");
        dialog.<CheckBox>findViewById(R.id.cb_confirm_new_device).performClick();
        dialog.findViewById(R.id.btn_proceed).performClick();
        SignInTestSupport.settle();
        JsonObject here = new JsonObject();
        here.addProperty("instanceId", FirebaseInstanceId.getInstance().getId());
        here.addProperty("deviceId", "device-1");
        assertFalse(BackendServer.functions().call("checkRegisteredDevices", here, "uid-4").getAsJsonObject()
                .get("alreadyRegisteredInDifferentDevices").getAsBoolean());
    }

    @Test
    public void otherDataStoredShowsReplaceDialogAndConfirmReplacesIt() throws Exception {
        AppRepository repo = open().getViewModel().getAppRepository();
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> repo.setActiveEmail("old@example.com", c));
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> repo.setPhotoUrl("https://p.example/old.png", c));
        SignInActivity activity = open();
        activity.getViewModel().memberCount = 3;
        signIn(activity, "uid-3", "three@example.com");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("old@example.com", dialog.<TextView>findViewById(R.id.tv_active_email).getText().toString());
        assertEquals("3 posts", dialog.<TextView>findViewById(R.id.tv_active_posts).getText().toString());
        tap(dialog, R.id.cb_replace_data);
        assertTrue(dialog.findViewById(R.id.btn_replace_data).isEnabled());
        tap(dialog, R.id.btn_replace_data);
        SignInTestSupport.settle();
        assertEquals("three@example.com", state("active_email"));
        assertEquals("uid-3", state("firebase_uid"));
    }

    @Test
    public void cancelledGoogleSignInLeavesTheUserSignedOut() throws Exception {
        SignInActivity activity = open();
        activity.<CheckBox>findViewById(R.id.cb_terms).performClick();
        activity.<Button>findViewById(R.id.btn_sign_in).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        SignInTestSupport.settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.getLoadingScreen().isShowing());
    }

    @Test
    public void failedFirebaseSignInShowsTheErrorAndStaysSignedOut() throws Exception {
        SignInActivity activity = open();
        activity.<CheckBox>findViewById(R.id.cb_terms).performClick();
        activity.<Button>findViewById(R.id.btn_sign_in).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                SignInTestSupport.result(SignInTestSupport.account("not-a-token", "x@example.com")));
        SignInTestSupport.settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("The supplied auth credential is malformed.", ShadowToast.getTextOfLatestToast());
    }
}
