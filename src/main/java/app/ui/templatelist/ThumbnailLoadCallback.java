/*
 * Picasso callback for server thumbnails. When the load ends it updates the adapter's per-position
 * state lists and hides the cell's shimmer.
 */
package app.ui.templatelist;

import com.squareup.picasso.Callback;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class ThumbnailLoadCallback implements Callback {
  public final PostListGridAdapter adapter;

  public final int position;

  public final ObjectRef<PostGridItemView> holder;

  public ThumbnailLoadCallback(PostListGridAdapter adapter, int position,
      ObjectRef<PostGridItemView> holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onError(Exception ex) {
    // Failure clears the loading flag but leaves loadedStates unchanged, so the position is not
    // counted as loaded.
    this.adapter.loadingStates.set(position, Boolean.FALSE);
    PostGridItemView itemView = this.holder.element;
    if (itemView != null)
      itemView.hideLoading();
  }

  @Override
  public void onSuccess() {
    this.adapter.loadedStates.set(this.position, Boolean.TRUE);
    this.adapter.loadingStates.set(this.position, Boolean.FALSE);
    PostGridItemView itemView = this.holder.element;
    if (itemView != null)
      itemView.hideLoading();
  }
}
