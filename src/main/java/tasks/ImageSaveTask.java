package tasks;

import android.graphics.Bitmap;

import io.mivalin.android.tordetra.TordetraApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Writes a downloaded bitmap to the given path under the app's files, then reports success or failure.
 * Each task runs on its own thread; the reports run one at a time, as the callbacks count the saved
 * images of a template in a shared counter.
 */
public final class ImageSaveTask implements Runnable {
    private static final Object REPORT_LOCK = new Object();
    private final String path;
    private final Bitmap bitmap;
    private final Function0<Unit> onSuccess;
    private final Function0<Unit> onFailure;

    public ImageSaveTask(String path, Bitmap bitmap, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        this.path = path;
        this.bitmap = bitmap;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        File file = new File(TordetraApp.getAppContext().getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            report(onFailure);
            return;
        }
        report(onSuccess);
    }

    private static void report(Function0<Unit> callback) {
        if (callback != null) {
            synchronized (REPORT_LOCK) {
                callback.invoke();
            }
        }
    }
}
