/*
 * Seek bar listener for the text layer's opacity in the color menu. Each progress change sets the
 * alpha of the layer's main view and rewrites the menu's labels. Dragging hides the layer's
 * selector, and releasing the thumb shows it again.
 */
package app.text.menu

import android.widget.SeekBar
import android.widget.TextView
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextColorMenu
import app.frame.layer.TextLayer

class TextOpacityListener(private val menu: TextColorMenu): SeekBar.OnSeekBarChangeListener {

    //Text color and Opacity controls
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        //Apply the opacity to the linked text
        if(menu.linkedObject!= null) {
            val mainObject = (menu.linkedObject as TextLayer).mainObject!!
            // Progress is read as a percentage, so a progress of 75 gives an alpha of 0.75.
            val alpha = progress.toFloat() / 100
            mainObject.alpha = alpha

            // When opacity settings are disabled, only the color label is rewritten, and it has no
            // percentage.
            if(!menu.disableOpacitySettings){
                menu.findViewById<TextView>(R.id.tv_active_text_color).text =
                    String.format("(#%06X - %d%%)", menu.activeColor, menu.findViewById<SeekBar>(R.id.sb_opacity).progress)
                menu.findViewById<TextView>(R.id.tv_active_opacity).text =
                    String.format("(%d%%)", menu.findViewById<SeekBar>(R.id.sb_opacity).progress)
            }else{
                menu.findViewById<TextView>(R.id.tv_active_text_color).text =String.format("(#%06X)", menu.activeColor)
            }

        }
    }

    //Hide the selector while dragging
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // A redraw follows each change of the flag, so the selector appears or disappears at once.
        menu.linkedObject?.drawSelector = false
        menu.linkedObject?.invalidate()
    }

    //Show the selector again once dragging ends
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        menu.linkedObject?.drawSelector = true
        menu.linkedObject?.invalidate()
    }
}
