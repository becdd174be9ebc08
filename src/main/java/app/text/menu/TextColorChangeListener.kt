/*
 * Applies a picked color to the linked layer's TextView with the alpha byte forced to full
 * opacity, then asks the callback to reset spacings.
 */
package app.text.menu

import android.widget.TextView
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSettingsControlBar

class TextColorChangeListener (private val controlBar: TextSettingsControlBar): Function1<Int, Unit> {
    override fun invoke(color: Int) {
        (controlBar.linkedObject!!.mainObject as TextView).setTextColor(color or 0xFF000000.toInt())
        controlBar.callbackRef.get()?.resetSpacings()
    }

}
