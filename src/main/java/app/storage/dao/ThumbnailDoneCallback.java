/*
 * Success callback for a thumbnail load started by TemplateDownloader.downloadTemplateAsset. It
 * passes the shared relative path to onDone, if one is set, then drops that path's entry from the
 * downloader's targetsByUrl.
 */
package app.storage.dao;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ThumbnailDoneCallback extends Lambda implements Function0 {
  public final Function1<String, Unit> onDone;
  /**
   * Read at invoke time, so the path used is whatever the holder contains when the load finishes.
   */
  public final Ref.ObjectRef<String> urlRef;
  public final TemplateDownloader downloader;

  @Override
  public Object invoke() {
    Log.i("DOWNLOAD_THUMBNAIL", "DONE");
    Function1<String, Unit> onDone = this.onDone;
    if (onDone != null) {
      onDone.invoke(this.urlRef.element);
    }
    // Removal happens after onDone, so the target is still mapped while onDone runs.
    downloader.targetsByUrl.remove(this.urlRef.element);
    return Unit.INSTANCE;
  }

  public ThumbnailDoneCallback(Function1<? super String, Unit> function1, Ref.ObjectRef<String> objectRef, TemplateDownloader downloader) {
    // Arity 0 matches the Function0 contract.
    super(0);
    this.onDone = (Function1<String, Unit>) function1;
    this.urlRef = objectRef;
    this.downloader = downloader;
  }
}
