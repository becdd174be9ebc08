/*
 * Handles taps on the shape control bar's two buttons, and each button toggles one sub menu. A tap
 * on an open menu resets the button styles, hides the menu and clears the selection through the
 * menu actions. A tap on a closed menu hides the other sub menus, highlights the button, links the
 * bar's layer to the menu and loads its current state. It then fades the menu in and asks the menu
 * actions to refresh the layout.
 */
package app.posteditor.shape

import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import app.color.Dimens
import clipview.ShapeObject
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButtonBorderedSmall
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeFillColorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSelectorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSettingsControlBar

class ShapeMenuClickListener(val bar : ShapeSettingsControlBar, val mode : Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // mode 0 toggles the shape selector menu, any other mode the fill colour menu
        when(mode){
            0 ->{
                with(bar) {
                    // Whether to open or close is decided only by the menu's menuShown flag.
                    if(findViewById<ShapeSelectorMenu>(R.id.ll_shape_selector_menu)!!.menuShown){
                        resetButtonStyles()
                        findViewById<ShapeSelectorMenu>(R.id.ll_shape_selector_menu)!!.hideMenu()
                        bar.menuActions.get()?.apply { clearSelection() }
                    }else{
                        val btnOptions = findViewById<android.widget.Button>(R.id.btn_shape_selector)!!
                        hideSubMenus()
                        highlightButton(btnOptions)
                        findViewById<ShapeSelectorMenu>(R.id.ll_shape_selector_menu)!!.apply{
                            // The bar must have a linked layer here, or the !! throws. The layer's
                            // shape settings preselect its current shape in the menu.
                            val layer = bar.linkedObject!!
                            linkedObject = layer
                            updateSelection(layer.shapeSettings)
                            visibility = android.view.View.VISIBLE
                            // Fades the menu in and slides it to its resting position over 300 ms.
                            // menuShown is set right away, not when the animation ends.
                            animate()
                                .alpha(1f)
                                .translationY(0f)
                                .setDuration(300L)
                            menuShown = true
                        }
                        bar.menuActions.get()?.apply { refreshLayout() }
                    }
                }
            }
            else ->{
                with(bar) {
                    if (findViewById<ShapeFillColorMenu>(R.id.ll_shape_fill_color_menu)!!.menuShown) {
                        resetButtonStyles()
                        findViewById<ShapeFillColorMenu>(R.id.ll_shape_fill_color_menu)!!.hideMenu()
                        bar.menuActions.get()?.apply { clearSelection() }
                    } else {
                        val btnOptions = findViewById<android.widget.Button>(R.id.btn_shape_fill)!!
                        hideSubMenus()
                        highlightButton(btnOptions)
                        findViewById<ShapeFillColorMenu>(R.id.ll_shape_fill_color_menu)!!.apply {
                            val layer = bar.linkedObject!!
                            linkedObject = layer
                            // Keeps the RGB bits and forces full alpha, so a fill of 0x80336699
                            // gives an active colour of 0xFF336699 for the palette comparison
                            // below.
                            activeColor = ((layer.mainObject as ShapeObject).fillColor.toLong() and 0x00ffffffL or 0xFF000000L).toInt()
                            findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_shape_fill_color)!!.setColor(activeColor)
                            val colorsLayout = findViewById<LinearLayout>(R.id.ll_shape_fill_color_container)
                            // Walks the palette views in step with arColor by index. This assumes
                            // arColor has at least as many entries as the container has children.
                            var i = 0
                            for (view in colorsLayout.children) {
                                // On a match, the scroll view is moved so the swatch sits 10 dp
                                // from its left edge. With several matches the last one wins, and
                                // with no match the scroll position stays as it was.
                                if (arColor[i++] == activeColor) {
                                    findViewById<HorizontalScrollView>(R.id.hsv_shape_fill_color_container)
                                        .scrollTo(view.x.toInt() - Dimens.dpToPxInt( 10), 0)
                                }
                            }
                            updatePaletteStrokes()
                            visibility = android.view.View.VISIBLE
                            animate()
                                .alpha(1f)
                                .translationY(0f)
                                .setDuration(300L)
                            menuShown = true
                        }
                        bar.menuActions.get()?.apply { refreshLayout() }
                    }
                }
            }
        }
    }
}
