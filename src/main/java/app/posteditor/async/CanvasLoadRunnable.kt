/*
 * Rebuilds the editor canvas from a PostDocument in one pass. It clears the old layers, takes the
 * canvas size from the content, optionally scales the canvas to fit its parent, refills the
 * palette and text library, and then adds every layer spec. Each spec gets a ProgressCounterAction
 * sharing one counter, and the fragment's listener gets onLoaded directly when nothing is counted.
 */
package app.posteditor.async

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.design.CanvasSettings
import app.frame.layer.ImageLayer
import app.postmodel.PostDocument
import app.color.Dimens
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import kotlin.jvm.internal.Ref.IntRef

class CanvasLoadRunnable(private val viewModel: PostEditorFragment,
                         private val postModel: PostDocument,
                         private val resize: Boolean,
                         private val canvas: PostEditorCanvas) : Runnable {

    override fun run() {
        val itr = viewModel.layers.iterator()
        // Each layer leaves both the canvas and the fragment's list, and removing through the
        // iterator avoids a ConcurrentModificationException.
        while (itr.hasNext()) {
            val layer = itr.next()
            viewModel.requireView().findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).removeView(layer)
            itr.remove()
        }
        var w = 1080
        var h = 1080
        val ref = postModel.content
        if (ref != null) {
            val content = ref
            // Only the first canvases entry sets the size, and a missing key or an empty array
            // throws.
            val canvases = content.getJSONArray("canvases")
            val obj = canvases.getJSONObject(0)
            w = obj.getInt("width")
            h = obj.getInt("height")
        }
        val cs = CanvasSettings(w, h)
        viewModel.canvasSettings = cs
        viewModel.canvasWidth = w
        viewModel.canvasHeight = h
        if (resize) {
            canvas.activeCanvasSettings = cs
            val maxW = (canvas.parent as View).width
            val maxH = (canvas.parent as View).height
            // Fit the canvas inside its parent, leaving a 30dp margin
            val adjMaxW = Dimens.dpToPxInt(30)
            val aspectMax = maxW.toFloat() / maxH.toFloat()
            val aspectCanvas = cs.width.toFloat() / cs.height.toFloat()
            // Width limits the scale unless the parent is relatively wider than the canvas. For
            // example, take a 1200x800 parent, a 60px margin and a 1080x1080 canvas: 1.5 > 1.0, so
            // scale is (800-60)/1080 ≈ 0.69, while the width rule would give 1.06 and overflow the
            // height.
            var scale = (maxW - adjMaxW).toFloat() / cs.width.toFloat()
            Log.i("CANVAS_SIZING", "$aspectMax & $aspectCanvas")
            if (aspectMax > aspectCanvas) {
                scale = (maxH - adjMaxW).toFloat() / cs.height.toFloat()
            }
            Log.i("CANVAS_SIZING", "$maxW & $maxH")
            canvas.canvasScale = scale
            Log.i("CANVAS_SCALE", scale.toString())
            val cLp = ConstraintLayout.LayoutParams(canvas.layoutParams)
            // The layout keeps the unscaled canvas size, and scaleX and scaleY set its size on
            // screen.
            cLp.width = cs.width
            cLp.height = cs.height
            val constraintAnchor = ConstraintLayout.LayoutParams.PARENT_ID
            cLp.topToTop = constraintAnchor
            cLp.bottomToBottom = constraintAnchor
            cLp.leftToLeft = constraintAnchor
            cLp.rightToRight = constraintAnchor
            canvas.layoutParams = cLp
            canvas.scaleX = scale
            canvas.scaleY = scale
            // Image layers already on the canvas follow the new scale.
            for (row in canvas.children) {
                if (row is ImageLayer) {
                    row.canvasScale = canvas.canvasScale
                }
            }
        }
        val postParser = PostContentParser(postModel)
        var numImageLayers = 0
        for (row in postParser.specs) {
            // Only ImageLayerSpec entries are counted; the total goes to every
            // ProgressCounterAction and decides the direct onLoaded call.
            if (row is ImageLayerSpec) {
                numImageLayers++
            }
        }
        // Clearing first keeps a reload from mixing in the previous post's entries.
        viewModel.colorPalette.clear()
        val palette = viewModel.colorPalette
        val assets = postParser.colors
        for (asset in assets) {
            palette.add(asset)
        }
        viewModel.textLibrary.clear()
        val textlibrary = viewModel.textLibrary
        val assets1 = postParser.texts
        for (asset in assets1) {
            textlibrary.add(asset)
        }
        val imgCounter = IntRef()
        val numLayers = postParser.specs.size
        for (i in 0 until numLayers) {
            viewModel.addLayerFromSpec(postParser.specs[i], callback = ProgressCounterAction(imgCounter, numImageLayers, viewModel))
        }
        // With no image layers to wait for, loading is finished right away
        if (numImageLayers == 0) {
            // If get() returns null, nobody is notified.
            val listener = viewModel.listener.get()
            listener?.onLoaded()
        }
    }
}
