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
        withContext(Dispatchers.Main) {
            layer.loadFile(
                file = file,
                imageUrl = spec.imageUrl,
                imageName = spec.imageName,
                layerSpec = spec,
                onDone = onDone
            )
        }
    }
}
