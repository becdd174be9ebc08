/*
 * Listener that runs the activity's Hilt member injection, casting the host to PostEditorActivity,
 * the first time a context becomes available.
 */
package app.posteditor.async;

import android.content.Context;

import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;

public class ContextAvailableListener implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectableActivity host;

    public ContextAvailableListener(InjectableActivity injectableActivity) {
        this.host = injectableActivity;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        InjectableActivity injectableActivity = this.host;
        // The injected flag makes injection run only once, even if a context is made available
        // again.
        if (!injectableActivity.injected) {
            injectableActivity.injected = true;
            ((PostEditorCallback) injectableActivity.generatedComponent()).injectPostEditorActivity((PostEditorActivity) injectableActivity);
        }
    }
}
