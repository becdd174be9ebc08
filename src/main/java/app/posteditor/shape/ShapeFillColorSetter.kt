/*
 * Sets the fill colour of the shape behind the control bar's linked selector, then asks the bar's
 * menu actions to show options.
 */
package app.posteditor.shape

import app.frame.layer.SelectorLayout
import clipview.ShapeObject
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSettingsControlBar
import kotlin.jvm.internal.Lambda

class ShapeFillColorSetter(private val bar : ShapeSettingsControlBar) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(color: Int) {
        val so = (bar.linkedObject as SelectorLayout?)
            ?.mainObject as ShapeObject
        // Adds an opaque alpha byte to an RGB value, so 0x00FF00 becomes 0xFF00FF00.
        so.fillColor = (0xff000000L + color.toLong()).toInt()
        bar.menuActions.get()?.apply { showOptions() }
    }
}
