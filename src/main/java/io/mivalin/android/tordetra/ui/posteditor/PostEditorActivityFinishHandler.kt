/*
 * Ends the post editor: puts sceneId 3 in the result intent, sets OK when no error is passed and
 * CANCELED otherwise, then finishes the activity.
 */
package io.mivalin.android.tordetra.ui.posteditor

import android.app.Activity
import android.content.Intent

class PostEditorActivityFinishHandler(private val intent : Intent, private val activity : PostEditorActivity)
    : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        intent.putExtra("sceneId", 3)
        activity.setResult(if (cause == null) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
        activity.finish()
    }
}
