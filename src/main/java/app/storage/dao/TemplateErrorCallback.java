/*
 * Runs when a template image fails. It logs the image's file name and calls the optional error
 * handler.
 */
package app.storage.dao;

import android.util.Log;

import io.mivalin.android.tordetra.data.devicestorage.models.Image;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TemplateErrorCallback extends Lambda implements Function0 {
    public final Image image;
    public final Function0<Unit> onError;


    /**
     * Returns Unit when onError ran and null when there is none.
     */
    @Override
    public Object invoke() {
        Log.i("TemplateStorageDao", this.image.getFileName() + " Error.");
        Function0<Unit> callback = this.onError;
        Object result;
        if (callback != null) {
            callback.invoke();
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    public TemplateErrorCallback(Image image, Function0<Unit> onError) {
        super(0);
        this.image = image;
        this.onError = onError;
    }


}
