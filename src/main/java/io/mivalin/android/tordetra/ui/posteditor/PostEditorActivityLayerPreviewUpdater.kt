/*
 * Shows a given bitmap as the stage preview inside the editor's layer list, looking up both views
 * on each call; it sets an image on a view, so it has to run on the main thread.
 */
package io.mivalin.android.tordetra.ui.posteditor

import android.graphics.Bitmap
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

import io.mivalin.android.tordetra.R

class PostEditorActivityLayerPreviewUpdater(private val activity : PostEditorActivity, private val bitmap: Bitmap)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){
        val layerList = activity.findViewById<LayerList>(R.id.vi_layer_list)
        val iv_stage_preview = layerList.findViewById<ImageView>(R.id.iv_stage_preview)
        iv_stage_preview.setImageBitmap(bitmap)
    }
}
