/*
 * Reacts to the corner-radius seek bar of a shape selector menu. While the thumb moves, it copies
 * the bar's progress into the menu's active shape settings, refreshes three labels and pushes
 * those settings to the linked shape layer. The start and end of a touch are passed to the menu's
 * actions object when get() returns one.
 */
package app.posteditor.shape

import android.widget.SeekBar
import app.frame.layer.ShapeLayer
import app.signin.TextViewFormatter
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSelectorMenu

class ShapeCornerRadiusListener(val menu: ShapeSelectorMenu) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        menu.menuActions.get()
            ?.apply { onStyleChanged() }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        menu.menuActions.get()
            ?.apply { onPanelReset() }
    }

    /**
     * Does nothing when no object is linked. The radius is read back from the bar by id rather
     * than taken from progress, so a bar at 12 gives cornerRadius 12.0 and labels showing 12 px.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        menu.linkedObject?.let {
            menu.activeShapeSettings!!.cornerRadius =
                menu.findViewById<SeekBar>(R.id.sb_corner_radius)!!.progress.toFloat()

            TextViewFormatter.setFormattedText(
                arrayOf(menu.activeShapeSettings!!.shapeName),
                1, "(%s)", "format(this, *args)",
                menu.findViewById(R.id.tv_active_shape)
            )

            TextViewFormatter.setFormattedText(
                arrayOf(menu.findViewById<SeekBar>(R.id.sb_corner_radius)!!.progress),
                1, "(%d px)", "format(this, *args)",
                menu.findViewById(R.id.tv_active_corner_radius)
            )

            TextViewFormatter.setFormattedText(
                arrayOf(menu.findViewById<SeekBar>(R.id.sb_corner_radius)!!.progress),
                1, "Corner Radius (%d px)", "format(this, *args)",
                menu.findViewById(R.id.tv_btn_set_corner_radius)
            )

            (menu.linkedObject as ShapeLayer).setShape(menu.activeShapeSettings!!)

        }
    }
}
