package io.mivalin.android.tordetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.frame.layer.SelectorLayout;
import app.frame.layer.TextLayer;
import io.mivalin.android.tordetra.ui.SignInTestSupport;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;
import io.mivalin.android.tordetra.ui.SplashActivity;
import stubs.backend.BackendServer;

/**
 * The start command (README): Robolectric is the app's host here. This launcher does the host's
 * part and no more: it installs the manifest's content providers (FirebaseInitProvider) and Play
 * services' instance-id service (the stand-in of stubs/, through PlayServicesHost), starts the
 * stand-in servers of stubs/, launches the manifest's launcher activity with the real Application
 * (TordetraApp), runs the main looper past the splash delay, follows each activity that is started,
 * and saves a PNG of each screen it reaches under target/screens/. Where a user would act, it acts
 * as a user does, through the screens' own views: on the sign-in screen it ticks the terms and
 * presses sign-in; the Google sign-in activity that this starts belongs to Play services, which the
 * host stands in for, so its only host part is to answer that activity's result with a Google account
 * (an id token naming it, as SignInTestSupport builds it; the Firebase Auth stand-in reads it). On
 * the main screen it taps a free template on home, downloads it in the editor, taps its text layer,
 * opens the layer list and goes back; then it shows each tab, presses the create-new-post button, picks a canvas size
 * and follows to the editor. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File dir = new File("target/screens");
    private int step;

    @Test
    public void start() throws Exception {
        // Android installs the manifest's content providers when the process starts; Robolectric
        // leaves that to the host. FirebaseInitProvider starts FirebaseApp.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "io.mivalin.android.tordetra.firebaseinitprovider");
        PlayServicesHost.install();
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1"); // a device has one
        int port = BackendServer.start(0);
        System.setProperty("tordetra.server", "http://127.0.0.1:" + port);
        dir.mkdirs();

        Activity activity = open(new Intent().setClassName("io.mivalin.android.tordetra", SplashActivity.class.getName()), "");
        activity = follow(activity, "");
        if (activity != null && activity.findViewById(R.id.btn_sign_in) != null) {
            activity.findViewById(R.id.cb_terms).performClick();
            activity.findViewById(R.id.btn_sign_in).performClick();
            Intent google = shadowOf(activity).getNextStartedActivityForResult().intent;
            System.out.println("StartApp: SignInActivity starts " + google.getComponent().getShortClassName()
                    + " (Google sign-in); the host answers it with the account one@example.com");
            String token = SignInTestSupport.idToken("uid-1", "one@example.com");
            shadowOf(activity).receiveResult(google, Activity.RESULT_OK,
                    SignInTestSupport.result(SignInTestSupport.account(token, "one@example.com")));
            SignInTestSupport.settle();
            activity = follow(activity, "-home");
        }
        if (activity != null && activity.findViewById(R.id.bnv_main) != null) {
            editTemplate(activity);
            tab(activity, R.id.fr_templates, "-templates");
            tab(activity, R.id.fr_my_posts, "-my-posts");
            tab(activity, R.id.fr_pro, "-pro");
            activity.findViewById(R.id.btn_create_new_post).performClick();
            Dialog sizes = ShadowDialog.getLatestDialog();
            idle();
            save(sizes.getWindow().getDecorView(), "MainActivity-canvas-size");
            sizes.findViewById(R.id.btn_rectangle_1350).performClick();
            follow(activity, "");
        }
        BackendServer.stop();
    }

    /**
     * On home, taps the first template (free: the stand-in's everyday/morning), follows to the editor,
     * taps its download button and, once the layers are in, taps the text layer (the screen draws a
     * frame between touch events, as it does on a device). Then presses back, which saves the post; the
     * host hands the editor's result to the main screen, as Android does when the editor finishes.
     */
    private void editTemplate(Activity main) throws Exception {
        ((android.view.ViewGroup) main.findViewById(R.id.gv_template_list)).getChildAt(0).performClick();
        PostEditorActivity editor = (PostEditorActivity) follow(main, "-template");
        editor.findViewById(R.id.btn_download_template).performClick();
        for (int i = 0; i < 20 && !editor.getLayersInitialized(); i++) idle();
        save(editor.getWindow().getDecorView(), "PostEditorActivity-template-layers");
        SelectorLayout text = null;
        for (SelectorLayout layer : editor.editorFragment.getLayers()) if (layer instanceof TextLayer) text = layer;
        tap(editor, text);
        idle();
        save(editor.getWindow().getDecorView(), "PostEditorActivity-text-selected");
        editor.findViewById(R.id.ib_layers).performClick(); // the layer list: images, shape, text
        idle();
        save(editor.getWindow().getDecorView(), "PostEditorActivity-layer-list");
        editor.findViewById(R.id.fl_post_editor_activity_cover_helper).performClick();
        idle();
        editor.onBackPressed();
        idle();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    /** A finger down and up on the middle of the layer, where it shows on the screen. */
    private static void tap(Activity editor, SelectorLayout layer) {
        View root = editor.getWindow().getDecorView();
        View canvas = editor.findViewById(R.id.cl_post_editor_canvas);
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        float scale = canvas.getScaleX();
        float x = at[0] + (layer.getPoints()[0] + layer.getPoints()[4]) / 2f * scale;
        float y = at[1] + (layer.getPoints()[1] + layer.getPoints()[5]) / 2f * scale;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Launches the activity the intent names, lets it run and saves a picture of its screen. */
    private Activity open(Intent intent, String suffix) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        save(activity.getWindow().getDecorView(), type.getSimpleName() + suffix);
        return activity;
    }

    /** Opens the activity that this one started, if any. */
    private Activity follow(Activity from, String suffix) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            System.out.println("StartApp: " + from.getClass().getSimpleName() + " starts no further activity");
            return null;
        }
        System.out.println("StartApp: " + from.getClass().getSimpleName() + " starts " + intent.getComponent().getShortClassName());
        return open(intent, suffix);
    }

    /** Presses a bottom-navigation item, as a user's tap would, and saves the screen. */
    private void tab(Activity main, int item, String suffix) throws Exception {
        main.findViewById(item).performClick();
        idle();
        save(main.getWindow().getDecorView(), "MainActivity" + suffix);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) { // the main looper and the app's IO work (server calls, images)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    private void save(View root, String name) throws Exception {
        File png = new File(dir, ++step + "-" + name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: screen " + name + " -> " + png);
    }
}
