/*
 * Drives the fill opacity seek bar of the shape fill colour menu. Moving the thumb sets the alpha
 * of the linked object's main object and rewrites the colour and opacity labels. While the user
 * drags, the selector frame of the linked layout is turned off and redrawn, and it is turned back
 * on when the drag ends.
 */
package app.posteditor.shape

import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import app.frame.layer.SelectorLayout
import app.frame.layer.TextLayer
import app.signin.TextViewFormatter
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeFillColorMenu

class ShapeFillOpacityListener(private val menu: ShapeFillColorMenu) : SeekBar.OnSeekBarChangeListener{

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        menu.linkedObject
            ?.let {
                val so = it.mainObject!!
                // Progress is read as a percentage, so 50 gives an alpha of 0.5. This is applied
                // even when the opacity settings are disabled.
                so.alpha = (progress.toFloat()) / 100.0f
                val fmtAct: String
                val view: TextView
                // With opacity settings enabled, both labels show the percentage. Otherwise only
                // the fill colour label is written, and it shows the hex colour alone.
                if (!menu.disableOpacitySettings) {
                    val fillColorView: TextView = menu.findViewById(R.id.tv_active_shape_fill_color)
                    TextViewFormatter.setFormattedText(
                        arrayOf(menu.activeColor, menu.findViewById<SeekBar>(R.id.sb_opacity)!!.progress),
                        2, "(#%06X - %d%%)", "format(this, *args)",
                        fillColorView
                    )
                    view = menu.findViewById(R.id.tv_active_opacity)
                    fmtAct = String.format("(%d%%)",
                        menu.findViewById<SeekBar>(R.id.sb_opacity)!!.progress
                    )
                } else {
                    fmtAct = String.format("(#%06X)", menu.activeColor)
                    view = menu.findViewById(R.id.tv_active_shape_fill_color)
                }
                view.text = fmtAct
            }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        (menu.linkedObject as SelectorLayout?)?.apply {
            // The invalidate call below forces a redraw so the frame disappears for the length of
            // the drag.
            drawSelector = false
        }
        (menu.linkedObject as ViewGroup?)?.invalidate()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        (menu.linkedObject as SelectorLayout?)?.apply {
            drawSelector = true
        }
        (menu.linkedObject as ViewGroup?)?.invalidate()
    }
}
