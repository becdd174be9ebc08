package postlist;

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

import app.room.SignOutRunnable;

public final class PostGridItemView extends ConstraintLayout {
    public static final int DEFAULT_INDEX = 0;
    public Map<Integer, View> viewCache;

    /**
     * 게시글 썸네일을 보여주는 그리드 항목 커스텀 뷰
     */
    public PostGridItemView(Context context, AttributeSet attrs) {
        super(context, null);
        viewCache = MapFactory.newLinkedMap(context, "context");
        LayoutInflater.from(context).inflate(R.layout.item_post_list_grid_view, this, true);
    }

    // 너비를 기준으로 한 정사각형으로 측정한다.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public View findCachedView(int resId) {
        Map<Integer, View> viewCache = this.viewCache;
        View cahcedView = viewCache.get(resId);
        if (cahcedView == null) {
            cahcedView = findViewById(resId);
            if (cahcedView != null) {
                viewCache.put(resId, cahcedView);
            } else {
                cahcedView = null;
            }
        }
        return cahcedView;
    }

    public final void hideOverlay() {
        // 터치가 끝나면 오버레이를 서서히 숨긴다.
        View overlay;
        if ((overlay = findCachedView(R.id.v_image_overlay)) != null) {
            overlay.clearAnimation();
        }

        if ((overlay = findCachedView(R.id.v_image_overlay)) != null) {
            ViewPropertyAnimator animator = overlay.animate();
            if (animator != null) {
                ViewPropertyAnimator alpha;
                if ((alpha = animator.alpha(0.0f)) != null) {
                    if ((animator = alpha.setDuration(300)) != null) {
                        animator.withEndAction(new SignOutRunnable(this));
                    }
                }
            }
        }
    }

    public final void hideLoading() {
        ((ShimmerFrameLayout) findCachedView(R.id.sfl_loading)).stopShimmer();
        ((ShimmerFrameLayout) findCachedView(R.id.sfl_loading)).setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewPropertyAnimator animator;
        if (event != null ? event.getAction() == MotionEvent.ACTION_DOWN : false) {
            View overlay;
            if ((overlay = findCachedView(R.id.v_image_overlay)) != null) {
                overlay.clearAnimation();
            }
            if ((overlay = findCachedView(R.id.v_image_overlay)) != null) {
                overlay.setVisibility(View.VISIBLE);
            }
            if ((overlay = findCachedView(R.id.v_image_overlay)) != null) {
                overlay.setAlpha(0.0f);
            }
            if ((overlay = findCachedView(R.id.v_image_overlay)) != null) {
                if ((animator = overlay.animate()) != null) {
                    if ((animator = animator.alpha(1.0f)) != null) {
                        animator = animator.setDuration(0L);
                        if (animator != null) {
                            animator.setStartDelay(30L);
                        }
                    }
                }
            }
        }

        if (event != null ? event.getAction() == MotionEvent.ACTION_UP : false) {
            hideOverlay();
        }
        if (event != null ? event.getAction() == MotionEvent.ACTION_CANCEL : false) {
            hideOverlay();
        }
        return super.onTouchEvent(event);
    }

}
