/*
 * Loads an image file into an ImageLayer using the URL, name and spec from an ImageLayerSpec,
 * passing onDone through as the load callback.
 */
package app.frame.layer

import app.posteditor.async.ImageLayerSpec
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageLayerApplySpec(
    private val layer: ImageLayer,
    private val file: File,
    private val spec: ImageLayerSpec,
    private val onDone: () -> Unit
) {
    suspend fun run() {
        // The load runs on the main dispatcher; run suspends until loadImageFile returns.
        withContext(Dispatchers.Main) {
            layer.loadImageFile(
                file = file,
                localImageUrl = spec.imageUrl,
                baseUrl = spec.imageName,
                layerSpec = spec,
                loadCallback = onDone
            )
        }
    }
}
