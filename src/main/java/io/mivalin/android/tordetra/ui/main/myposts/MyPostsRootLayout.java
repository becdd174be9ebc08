/*
 * Coordinator layout that inflates its own content and, while a post preview is flagged as
 * showing, takes every touch away from its children. The first ACTION_UP in that mode clears the
 * flag and calls onRefresh on the dismiss listener, if one is set. Callers enable the mode with
 * setShowingPostPreview; when the flag is off, touches go through the normal CoordinatorLayout
 * handling.
 */
package io.mivalin.android.tordetra.ui.main.myposts;

import postlist.GridEventListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import io.mivalin.android.tordetra.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MyPostsRootLayout extends CoordinatorLayout {

    private final Map<Integer, View> viewCache = new LinkedHashMap<>();
    public boolean showingPostPreview;
    public GridEventListener dismissListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (showingPostPreview){
            // Passing the event to onTouchEvent makes the intercepted event itself count, so an
            // ACTION_UP ending a gesture a child had begun still dismisses the preview.
            onTouchEvent(ev);
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showingPostPreview){
            if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                showingPostPreview = false;
                if (dismissListener != null) {
                    dismissListener.onRefresh();
                }
            }
            // All events are consumed while the preview shows, the DOWN included, so the remainder
            // of the gesture is delivered here.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public final void setShowingPostPreview(boolean showingPostPreview) {
        this.showingPostPreview = showingPostPreview;
    }

    public MyPostsRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.component_my_posts_root_layout, this, true);
    }
}
