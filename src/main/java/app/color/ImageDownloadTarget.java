/*
 * Picasso target for downloading one URL: load events are logged, and a loaded bitmap is passed
 * with the URL and both callbacks to an ImageSaveTask started on a new thread. A failed load logs
 * the exception message when present and calls onFailure if one was given.
 */
package app.color;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import kotlin.Unit;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import tasks.ImageSaveTask;

import kotlin.jvm.functions.Function0;

public final class ImageDownloadTarget implements Target {
    public final String url;
    public final Function0<Unit> onSuccess;
    public final Function0<Unit> onFailure;

    public ImageDownloadTarget(String url, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        this.url = url;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolder) {
        Log.i("getISDownloadTarget", "onPrepareLoad");
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable palceHolder) {
        Log.i("getISDownloadTarget", "onBitmapFailed");
        if (e != null) {
            String cause = e.getLocalizedMessage();
            if (cause != null) {
                Log.e("IOException", "DOWNLOAD FAILED " + this.url + " - " + cause);
            }
        }

        if (onFailure != null) {
            onFailure.invoke();
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Log.i("getISDownloadTarget", "onBitmapLoaded");
        ImageSaveTask task = new ImageSaveTask(url, bitmap, onSuccess, onFailure);

        // Runs the save on its own thread instead of the thread Picasso delivers this callback on.
        new Thread(task).start();
    }

}
