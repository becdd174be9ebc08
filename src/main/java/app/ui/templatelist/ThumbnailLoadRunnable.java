package app.ui.templatelist;

import android.widget.ImageView;

import com.squareup.picasso.n_2;

import internal.ObjectRef;

import io.mivalin.android.tordetra.TordetraApp;

import java.io.File;

public final class ThumbnailLoadRunnable implements Runnable {
  public final PostListGridAdapter adapter;

  public final ObjectRef holder;

  public final int position;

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
    n_2.d()
        .f(new File(TordetraApp.b().getFilesDir(), targetUrl))
        .c(imageView, new ThumbnailLoadCallback(adapter, position, holder));
  }
}
