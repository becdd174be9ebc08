/*
 * Runs when an image download finishes. It passes the saved file path to the optional success
 * handler, then removes that path's entry from the owning storage's map of pending downloads.
 */
package app.storage.dao;

import android.util.Log;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DownloadDoneCallback extends Lambda implements Function0 {

    public final Function1<String, Unit> onSuccess;
    public final String targetPath;
    public final LocalPostStorage owner;


    @Override
    public Object invoke() {
        Log.i("DOWNLOAD_IMAGE", "DONE");
        Function1<String, Unit> callback = this.onSuccess;
        if (callback != null) {
            callback.invoke(this.targetPath);
        }

        // The entry is removed after onSuccess returns; if the handler throws, the entry stays in
        // the map.
        this.owner.downloadTargets.remove(this.targetPath);
        return Unit.INSTANCE;
    }

    public DownloadDoneCallback(Function1<? super String, Unit> onSuccess, String targetPath, LocalPostStorage owner) {
        super(0);
        this.onSuccess = (Function1<String, Unit>) onSuccess;
        this.targetPath = targetPath;
        this.owner = owner;
    }


}
