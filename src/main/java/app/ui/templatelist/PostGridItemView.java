/*
 * Square grid cell for a template thumbnail, inflated from its own layout, with a shimmer while
 * loading and a press overlay on touch. Child views are found through a small id cache. Touch-down
 * shows the overlay almost at once, and release or cancel fades it out over 300 ms before an end
 * action runs.
 */
package app.ui.templatelist;

import app.room.SignOutRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.mivalin.android.tordetra.R;

import java.util.Map;

import postlist.MapFactory;

public final class PostGridItemView extends ConstraintLayout {
  public Map<Integer, View> viewCache;

  public static final int DEFAULT_FLAG = 0;

  public PostGridItemView(Context context, AttributeSet attrs) {
    super(context, (AttributeSet)null);
    viewCache = MapFactory.newLinkedMap(context, "context");
    LayoutInflater.from(context).inflate(R.layout.item_post_list_grid_view, this, true);
  }

  // 정사각형 아이템이 되도록 너비 spec을 높이에도 사용
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

  /**
   * Checks the cache first and falls back to findViewById. Only views that are found get stored,
   * so a missing id is searched again on every call and returns null.
   */
  public View findCachedView(int id) {
    Map<Integer, View> map = this.viewCache;
    View view1 = map.get(id);
    if (view1 == null) {
      view1 = findViewById(id);
      if (view1 != null) {
        map.put(id, view1);
      } else {
        view1 = null;
      }
    }
    return view1;
  }

  /**
   * Called when a thumbnail load succeeds or fails. It stops the shimmer and hides the loader with
   * GONE (8).
   */
  public final void hideLoading() {
    ((ShimmerFrameLayout)findCachedView(R.id.sfl_loading)).stopShimmer();
    ((ShimmerFrameLayout)findCachedView(R.id.sfl_loading)).setVisibility(8);
  }

  public final void fadeOutOverlay() {
    // Any running overlay animation is cancelled first, so the fade starts from the overlay's
    // current alpha.
    if (findCachedView(R.id.v_image_overlay) != null)
      ((View)findCachedView(R.id.v_image_overlay)).clearAnimation();
    if (findCachedView(R.id.v_image_overlay) != null) {
      View view1 = findCachedView(R.id.v_image_overlay);
      ViewPropertyAnimator viewPropertyAnimator = view1.animate();
      if (viewPropertyAnimator != null) {
        viewPropertyAnimator = viewPropertyAnimator.alpha(0.0F);
        if (viewPropertyAnimator != null) {
          // A SignOutRunnable built with this view runs as the end action once the 300 ms fade to
          // alpha 0 finishes.
          viewPropertyAnimator = viewPropertyAnimator.setDuration(300L);
          if (viewPropertyAnimator != null)
            viewPropertyAnimator.withEndAction((Runnable)new SignOutRunnable(this));
        }
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Action 0 is ACTION_DOWN. The overlay is made VISIBLE (0) at alpha 0, then jumps to full
    // alpha with zero duration after a 30 ms delay.
    boolean isDown = false;
    if (event != null) {
      if (event.getAction() == 0)
        isDown = true;
    }
    if (isDown) {
      if (findCachedView(R.id.v_image_overlay) != null)
        ((View)findCachedView(R.id.v_image_overlay)).clearAnimation();
      if (findCachedView(R.id.v_image_overlay) != null)
        ((View)findCachedView(R.id.v_image_overlay)).setVisibility(0);
      if (findCachedView(R.id.v_image_overlay) != null)
        ((View)findCachedView(R.id.v_image_overlay)).setAlpha(0.0F);
      if (findCachedView(R.id.v_image_overlay) != null) {
        View view = findCachedView(R.id.v_image_overlay);
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        if (viewPropertyAnimator != null) {
          viewPropertyAnimator = viewPropertyAnimator.alpha(1.0F);
          if (viewPropertyAnimator != null) {
            viewPropertyAnimator = viewPropertyAnimator.setDuration(0L);
            if (viewPropertyAnimator != null)
              viewPropertyAnimator.setStartDelay(30L);
          }
        }
      }
    }
    // Actions 1 (ACTION_UP) and 3 (ACTION_CANCEL) both fade the overlay out, so a cancelled
    // gesture does not leave it showing.
    boolean isReleased = false;
    if (event != null) {
      if (event.getAction() == 1)
        isReleased = true;
    }
    if (isReleased)
      fadeOutOverlay();
    isReleased = false;
    if (event != null) {
      if (event.getAction() == 3)
        isReleased = true;
    }
    if (isReleased)
      fadeOutOverlay();
    // The superclass result is returned, so the touch still reaches the click and long-click
    // listeners set by the adapter.
    return super.onTouchEvent(event);
  }
}
