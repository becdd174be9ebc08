package io.mivalin.android.tordetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import io.mivalin.android.tordetra.ui.SplashActivity;
import stubs.backend.BackendServer;

/**
 * The start command (README): Robolectric is the app's host here. This launcher does the host's
 * part and no more: it installs the manifest's content providers (FirebaseInitProvider), starts the
 * stand-in servers of stubs/, launches the manifest's launcher
 * activity with the real Application (TordetraApp), runs the main looper past the splash delay,
 * follows each activity that is started, and saves a PNG of each screen it reaches under
 * target/screens/. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Android installs the manifest's content providers when the process starts; Robolectric
        // leaves that to the host. FirebaseInitProvider starts FirebaseApp.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "io.mivalin.android.tordetra.firebaseinitprovider");
        int port = BackendServer.start(0);
        System.setProperty("tordetra.server", "http://127.0.0.1:" + port);
        File dir = new File("target/screens");
        dir.mkdirs();
        Class<? extends Activity> next = SplashActivity.class;
        Intent intent = null;
        for (int step = 1; next != null && step <= 6; step++) {
            Activity activity = (intent == null ? Robolectric.buildActivity(next) : Robolectric.buildActivity(next, intent)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            File png = new File(dir, step + "-" + next.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("StartApp: screen " + next.getSimpleName() + " -> " + png);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                System.out.println("StartApp: " + next.getSimpleName() + " starts no further activity");
                break;
            }
            next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("StartApp: " + activity.getClass().getSimpleName() + " starts " + next.getSimpleName());
        }
        BackendServer.stop();
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
