/*
 * Coordinator layout that inflates its own content and, while a post preview is flagged as
 * showing, withholds every touch from its children. The first ACTION_UP in that mode clears the
 * flag and calls onListChanged on the dismiss listener, if one is set. Callers switch the mode on
 * with setShowingPostPreview; with the flag off, touches follow the normal CoordinatorLayout
 * handling.
 */
package io.mivalin.android.tordetra.ui.main.templates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.templatelist.GridItemActionListener;

import io.mivalin.android.tordetra.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TemplatesRootLayout extends CoordinatorLayout {

    private final Map<Integer, View> viewCache = new LinkedHashMap<>();
    public boolean showingPostPreview;
    public GridItemActionListener dismissListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (showingPostPreview){
            // Routing the event through onTouchEvent makes the intercepted event itself count, so
            // an ACTION_UP ending a gesture a child had begun still dismisses the preview.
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
                    dismissListener.onListChanged();
                }
            }
            // Every event is consumed while the preview shows, the DOWN as well, so the remainder
            // of the gesture keeps arriving here.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public final void setShowingPostPreview(boolean showingPostPreview) {
        this.showingPostPreview = showingPostPreview;
    }

    public TemplatesRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.component_templates_root_layout, this, true);
    }
}
