/*
 * Serves as the control bar for the shape menus and inflates a layout that contains the shape
 * selector and the fill color menu, which it finds by id. hideSubMenus resets the text style of
 * both buttons and hides whichever menu reports menuShown. As a ColorPickerListener, it applies
 * picked colors to the linked layer's main object. highlightButton makes one button bold after
 * resetting both.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.shape

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.colorpicker.ColorPickerListener
import io.mivalin.android.tordetra.R
import java.lang.ref.WeakReference
import app.frame.layer.ShapeLayer
import app.posteditor.shape.MenuActions
import clipview.ShapeObject

class ShapeSettingsControlBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0), ColorPickerListener {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Held weakly, as in ShapeSelectorMenu, so the bar does not keep the actions object alive.
     */
    var menuActions = WeakReference<MenuActions>(null)
    var linkedObject: ShapeLayer? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.custom_menu_shape_settings_control_bar, this, true)

    }

    fun hideSubMenus() {
        // Button styles are reset before the menus are hidden, so no button stays bold once the
        // submenus close.
        resetButtonStyles()

        if (findViewById<ShapeSelectorMenu>(R.id.ll_shape_selector_menu).menuShown) {
            findViewById<ShapeSelectorMenu>(R.id.ll_shape_selector_menu).hideMenu()
        }

        if (findViewById<ShapeFillColorMenu>(R.id.ll_shape_fill_color_menu).menuShown) {
            findViewById<ShapeFillColorMenu>(R.id.ll_shape_fill_color_menu).hideMenu()
        }
    }

    override fun onColorSelected(@ColorInt color: Int) {
        // Requires linkedObject to be set and its mainObject to be a ShapeObject; a null value or
        // any other type makes the cast throw.
        var v = linkedObject?.mainObject

        (v as ShapeObject).setFillColor(color)
    }

    fun setMenuShown(shown: Boolean) {
    }

    fun resetButtonStyles() {
        val buttons = arrayOf(
            findViewById<Button>(R.id.btn_shape_selector),
            findViewById<Button>(R.id.btn_shape_fill),
        )
        for (b in buttons) {
            // The same API 23 split for setTextAppearance as in ShapeSelectorMenu.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                b.setTextAppearance(R.style.bodyText2)
            } else {
                b.setTextAppearance(context, R.style.bodyText2)
            }
        }
    }

    fun highlightButton(button: Button) {
        // Resetting both buttons first means at most one button is bold: the one passed in.
        resetButtonStyles()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextAppearance(R.style.bodyText2Bold)
        } else {
            button.setTextAppearance(context, R.style.bodyText2Bold)
        }
    }
}
