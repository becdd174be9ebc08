/*
 * Runs as each template image is saved. It counts saves in a counter shared by the callbacks for
 * one template, reports progress against the total number of images, and calls onComplete once the
 * count reaches that total.
 */
package app.storage.dao;

import android.util.Log;

import io.mivalin.android.tordetra.data.devicestorage.models.Assets;
import io.mivalin.android.tordetra.data.devicestorage.models.Image;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;

public final class TemplateSaveCallback extends Lambda implements Function0 {

    /**
     * The callbacks for one template must share this counter so that each save adds to the same
     * total.
     */
    public final Ref.IntRef savedCount;
    public final Image image;
    public final Assets assets;
    public final Function2<Integer, Integer, Unit> onProgress;
    public final Function0<Unit> onComplete;


    @Override
    public Object invoke() {
        ++this.savedCount.element;
        Log.i("TemplateStorageDao", this.image.getFileName() + " saved.");
        Log.i("TemplateStorageDao", this.savedCount.element + " == " + this.assets.getImages().size());
        Function2<Integer, Integer, Unit> progress = this.onProgress;
        if (progress != null) {
            // Reports progress as (saved, total), for example (1,3), then (2,3), then (3,3) for
            // three images.
            progress.invoke(this.savedCount.element, this.assets.getImages().size());
        }

        // The equality check means onComplete fires only on the save that brings the count to the
        // total; further saves pass it and do not fire it again.
        if (this.savedCount.element == this.assets.getImages().size()) {
            Function0<Unit> complete = this.onComplete;
            if (complete != null) {
                complete.invoke();
            }
        }

        return Unit.INSTANCE;
    }

    public TemplateSaveCallback(Ref.IntRef savedCount, Image image, Assets assets, Function2<? super Integer, ? super Integer, Unit> onProgress, Function0<Unit> onComplete) {
        super(0);
        this.savedCount = savedCount;
        this.image = image;
        this.assets = assets;
        this.onProgress = (Function2<Integer, Integer, Unit>) onProgress;
        this.onComplete = onComplete;
    }

}
