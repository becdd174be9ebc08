/*
 * onError callback passed to loadThumbnail for server thumbnails. It only logs the path it was
 * created with and returns Unit.
 */
package app.ui.templatelist;

import android.util.Log;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ThumbnailErrorHandler extends Lambda implements Function0 {
  public final String thumbnailUrl;

  public ThumbnailErrorHandler(String thumbnailUrl) {
    super(0);
    this.thumbnailUrl = thumbnailUrl;
  }

  @Override
  public Object invoke() {
    Log.i("DOWNLOAD_THUMBNAIL", "ERROR " + this.thumbnailUrl);
    return Unit.INSTANCE;
  }
}
