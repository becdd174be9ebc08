package app.posteditor.async;

import android.content.Context;

import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;

public class ContextAvailableListener implements b.b_2 {
    public final InjectableActivity host;

    public ContextAvailableListener(InjectableActivity injectableActivity) {
        this.host = injectableActivity;
    }

    @Override // b.b_2
    public void a(Context context) {
        InjectableActivity injectableActivity = this.host;
        if (!injectableActivity.injected) {
            injectableActivity.injected = true;
            ((PostEditorActivity_GeneratedInjector) injectableActivity.u()).injectPostEditorActivity((PostEditorActivity) injectableActivity);
        }
    }
}
