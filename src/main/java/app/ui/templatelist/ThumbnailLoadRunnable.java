/*
 * Main-thread task posted by the server thumbnail path. It loads the resolved image into the
 * cell's ImageView with Picasso.
 */
package app.ui.templatelist;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Ref.ObjectRef;

import io.mivalin.android.tordetra.TordetraApp;

import java.io.File;

public final class ThumbnailLoadRunnable implements Runnable {
  public final PostListGridAdapter adapter;

  public final ObjectRef holder;

  public final int position;

  /**
   * Used as a path relative to the app files directory; for example, images/t.png resolves to
   * filesDir/images/t.png.
   */
  public final String targetUrl;

  public final ImageView imageView;

  public ThumbnailLoadRunnable(String targetUrl, ImageView imageView, PostListGridAdapter adapter,
      int position, ObjectRef holder) {
    this.targetUrl = targetUrl;
    this.imageView = imageView;
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public final void run() {
    final String targetUrl = this.targetUrl;
    final ImageView imageView = this.imageView;
    final PostListGridAdapter adapter = this.adapter;
    final int position = this.position;
    final ObjectRef holder = this.holder;
    // The callback gets the shared ObjectRef, so when the load ends it hides the shimmer of
    // whichever view the holder then references.
    Picasso.get()
        .load(new File(TordetraApp.getAppContext().getFilesDir(), targetUrl))
        .into(imageView, new ThumbnailLoadCallback(adapter, position, holder));
  }
}
