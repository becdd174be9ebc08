/*
 * Hands a PostEditorActivity instance to the implementing object.
 */
package app.posteditor.async;

import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;

public interface PostEditorCallback {
    void injectPostEditorActivity(PostEditorActivity activity);
}
