/*
 * Builds a vertical panel for choosing a shape fill color from a row of swatch buttons or a custom
 * color picker button, with an optional opacity slider. The init block inflates the layout, puts
 * the panel in its hidden state and wires the opacity toggle, the back arrow, the picker and the
 * seek bar. rebuildPalette fills the swatch row, and every color choice, from a swatch or from the
 * picker, goes through applyActiveColor. That method updates the picker button, the hex label and
 * the swatch borders, then calls onChangeListener. The panel switches between its color view and
 * its opacity view by animating two groups of views in and out.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import app.colorpicker.ColorPickerListener
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButtonBorderedSmall
import app.frame.layer.ShapeLayer
import app.posteditor.shape.ShapeFillOpacityListener
import app.color.Dimens
import java.lang.ref.WeakReference

/**
 * Shape fill-color panel: a palette of color swatches, a custom color picker button and an
 * optional opacity slider.
 */
class ShapeFillColorMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0),
    ColorPickerListener {

    /**
     * Called with each color given to applyActiveColor: swatch colors arrive as stored, while
     * picker colors arrive with their alpha byte cleared.
     */
    var onChangeListener: (Int) -> Unit = {}

    var linkedObject: ShapeLayer? = null

    var defaultColorList: Array<Int> = arrayOf(0xFF333333.toInt(), 0xFFFF0000.toInt(), 0xFF00FF00.toInt())
    /**
     * Holds the colors in the same order as the swatch buttons, because updatePaletteStrokes
     * indexes it by child position, so it must be rebuilt together with the container's views.
     */
    var arColor: ArrayList<Int> = ArrayList()
    /**
     * Matched against arColor by exact Int equality, alpha included: a picker color such as
     * 0x00FF0000 does not match the stored 0xFFFF0000, so no swatch gets a border.
     */
    var activeColor = 0xFF333333.toInt()
    var menuShown = false
    /**
     * While true, the default, labels omit the opacity percentage and showColorSettings leaves the
     * opacity button as it is.
     */
    var disableOpacitySettings: Boolean = true

    /**
     * Clears both arColor and the container first, so repeated calls replace the palette instead
     * of appending to it; additionalColors come before the defaults, and duplicates give duplicate
     * swatches.
     */
    fun rebuildPalette(additionalColors: ArrayList<Int>) {
        arColor.clear()
        findViewById<LinearLayout>(R.id.ll_shape_fill_color_container).removeAllViews()

        val custom = additionalColors
        val custIterator = custom.iterator()
        while (custIterator.hasNext()) {
            val c = custIterator.next()
            arColor.add(c)
        }
        val defaults = defaultColorList
        for (d in defaults) {
            arColor.add(d)
        }

        for (color in arColor) {
            val btn = ImageButton(context)
            btn.setBackgroundColor(0)
            btn.setImageDrawable(resources.getDrawable(R.drawable.shape_palette_normal, null))

            val layerDrawable = btn.drawable as LayerDrawable
            val ring = layerDrawable.findDrawableByLayerId(R.id.palette_border) as GradientDrawable
            // ORing with 0xFF000000 makes the swatch opaque even for a zero-alpha color, e.g.
            // 0x00FF0000 becomes 0xFFFF0000; the stroke width of 0 leaves it unbordered until
            // updatePaletteStrokes runs.
            ring.setStroke(Dimens.dpToPxInt(0), (color.toLong() or 0xFF000000.toLong()).toInt(), 0f, 0f)
            val fill = layerDrawable.findDrawableByLayerId(R.id.palette_color) as GradientDrawable
            fill.setColor((color.toLong() or 0xFF000000.toLong()).toInt())

            // The button is added before its layoutParams are read, because addView gives it the
            // container's default params, which the size and margin code below then edits.
            findViewById<LinearLayout>(R.id.ll_shape_fill_color_container).addView(btn)

            val layoutParams = btn.layoutParams
            layoutParams.width = Dimens.dpToPxInt(32)
            layoutParams.height = Dimens.dpToPxInt(32)
            btn.layoutParams = layoutParams
            val marginParams = btn.layoutParams as ViewGroup.MarginLayoutParams
            val margin = Dimens.dpToPxInt(10)
            marginParams.setMargins(margin, 0, margin, 0)
            btn.layoutParams = marginParams

            btn.isClickable = true
            // Captures this swatch's stored value, so a click passes the full color, alpha
            // included.
            btn.setOnClickListener { applyActiveColor(color) }
        }
    }

    override fun onColorSelected(color: Int) {
        // The alpha bits are dropped before the color is applied, yet the original color is then
        // set on the picker button, replacing the opaque version applyActiveColor just set.
        val c = color and 0x00FFFFFF
        applyActiveColor(c)
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_shape_fill_color).setColor(color)
    }

    fun hideMenu() {
        // GONE is set only when the fade ends so the animation stays visible, while menuShown
        // changes at once.
        animate().alpha(0f).translationY(100f).setDuration(150L).withEndAction { visibility = View.GONE }
        menuShown = false
    }

    fun hideOpacitySettings() {
        val views = arrayOf<View>(
            findViewById<TextView>(R.id.tv_active_opacity),
            findViewById<TextView>(R.id.tv_shape_fill_opacity_title),
            findViewById<ImageView>(R.id.iv_back_to_color_settings),
        )
        // stagger the fade-out of the opacity title row
        var delay = 0L
        // Start delays grow by 100 ms per view: 0, 100 and 200 ms.
        for (view in views) {
            view.animate().alpha(0f).translationX(40f).setDuration(200L).setStartDelay(100 * delay)
                .withEndAction { view.visibility = View.GONE }
            delay += 1L
        }
        val opacityBar = findViewById<SeekBar>(R.id.sb_opacity)
        opacityBar.animate().alpha(0f).translationY(20f).setDuration(200L)
            .withEndAction {
                opacityBar.visibility = View.GONE
                // The color view is brought back only after the slider has faded, so the two
                // groups do not animate at the same time.
                showColorSettings()
            }
    }

    fun applyActiveColor(color: Int) {
        activeColor = color
        // The shifted value is 255 shl 24, i.e. 0xFF000000, so the picker button always shows an
        // opaque color, e.g. 0x00336699 becomes 0xFF336699.
        val opaquePaletteItem = (activeColor.toLong() or ((255 * 1.0f).toLong() shl 24)).toInt()
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_shape_fill_color).setColor(opaquePaletteItem)
        updatePaletteStrokes()

        val hex6Activity = color and 0x00FFFFFF
        if (!disableOpacitySettings) {
            // Shows the low 24 bits as six hex digits, plus the seek bar progress when opacity is
            // enabled, e.g. "(#FF0000 - 50%)"; updatePaletteStrokes writes the same label again
            // when a swatch matches.
            findViewById<TextView>(R.id.tv_active_shape_fill_color)
                .text = String.format("(#%06X - %d%%)", hex6Activity, findViewById<SeekBar>(R.id.sb_opacity).progress)
        } else {
            findViewById<TextView>(R.id.tv_active_shape_fill_color)
                .text = String.format("(#%06X)", hex6Activity)
        }

        // The listener runs last, after the picker button, label and borders reflect the new
        // color.
        onChangeListener(color)
    }

    fun updatePaletteStrokes() {
        val ll = findViewById<LinearLayout>(R.id.ll_shape_fill_color_container)

        // palette buttons are in the same order as arColor; only the active one gets a border
        var i = 0
        for (view in ll.children) {
            val imgBtn = view as ImageButton
            val layered = imgBtn.drawable as LayerDrawable
            val gd = layered.findDrawableByLayerId(R.id.palette_border) as GradientDrawable

            // Relies on arColor being exactly as long as the container's child count, which
            // rebuildPalette keeps true.
            val inner = arColor[i]
            val isSelected = (inner == activeColor)
            if (!isSelected) {
                gd.setStroke(Dimens.dpToPxInt(0), 0, 0f, 0f)
            } else {
                val hex6 = arColor[i] and 0x00FFFFFF
                if (!disableOpacitySettings) {
                    findViewById<TextView>(R.id.tv_active_shape_fill_color)
                        .text = String.format("(#%06X - %d%%)", hex6, findViewById<SeekBar>(R.id.sb_opacity).progress)
                } else {
                    findViewById<TextView>(R.id.tv_active_shape_fill_color)
                        .text = String.format("(#%06X)", hex6)
                }
                // 1.5 dp is converted to pixels and truncated to an Int.
                val strokePx = Dimens.dpToPx(1.5f).toInt()
                // A fixed border color is used for the selected swatch, whatever its fill.
                val borderColor = -13421773
                gd.setStroke(strokePx, borderColor, 0f, 0f)
            }
            i++
        }
    }

    fun showColorSettings() {
        val views = arrayOf<View>(
            findViewById<LinearLayout>(R.id.btn_set_opacity),
            findViewById<TextView>(R.id.tv_active_shape_fill_color),
            findViewById<TextView>(R.id.tv_shape_fill_color_title),
        )
        // Re-enables the opacity button that its own click handler disabled, but only while
        // opacity settings are allowed.
        if (!disableOpacitySettings) {
            findViewById<LinearLayout>(R.id.btn_set_opacity).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_set_opacity).isEnabled = true
        }
        // Translation 0 undoes the -40 offset that the opacity click handler applied to this row.
        findViewById<ImageView>(R.id.iv_btn_set_opacity).animate().alpha(1f).translationX(0f).setStartDelay(0L)
            .setDuration(300L)
        findViewById<TextView>(R.id.tv_btn_set_opacity).animate().alpha(1f).translationX(0f).setStartDelay(100L)
            .setDuration(300L)
        // stagger the fade-in of the color title row
        var delay = 0L
        for (view in views) {
            view.animate().alpha(1f).translationX(0f).setDuration(300L).setStartDelay(100 * delay)
            delay += 1L
        }
        // The list must be made VISIBLE before it fades in, because the click handler left it
        // GONE.
        findViewById<HorizontalScrollView>(R.id.hsv_shape_fill_color_container).visibility = View.VISIBLE
        findViewById<HorizontalScrollView>(R.id.hsv_shape_fill_color_container).animate().alpha(1f).translationY(0f)
            .setDuration(300L)
    }

    init {
        // attachToRoot is true, so the inflated views become children of this panel and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_menu_shape_fill_color, this, true)
        // The panel starts GONE, transparent and 100 px lower, which is the same state hideMenu
        // leaves it in.
        visibility = View.GONE

        translationY = 100f

        alpha = 0f

        menuShown = false

        orientation = LinearLayout.VERTICAL

        background = resources.getDrawable(R.color.offWhite95, null)
        isClickable = true

        findViewById<LinearLayout>(R.id.btn_set_opacity).setOnClickListener {
            // swap the color list for the opacity slider
            findViewById<LinearLayout>(R.id.btn_set_opacity).isEnabled = false
            for (view in arrayOf<View>(
                findViewById<LinearLayout>(R.id.btn_set_opacity),
                findViewById<TextView>(R.id.tv_active_shape_fill_color),
                findViewById<TextView>(R.id.tv_shape_fill_color_title),
            )) {
                // The color group slides 40 px left while the opacity group, which starts 40 px to
                // the right, slides to 0.
                view.animate().alpha(0f).translationX(-40f).setStartDelay(0L).setDuration(200L)
            }
            val colorList = findViewById<HorizontalScrollView>(R.id.hsv_shape_fill_color_container)
            colorList.animate().alpha(0f).translationY(20f).setDuration(200L)
                .withEndAction { colorList.visibility = View.GONE }
            for (view in arrayOf<View>(
                findViewById<ImageView>(R.id.iv_back_to_color_settings),
                findViewById<TextView>(R.id.tv_shape_fill_opacity_title),
                findViewById<TextView>(R.id.tv_active_opacity),
                findViewById<SeekBar>(R.id.sb_opacity),
            )) {
                // These views start GONE, so they have to be made VISIBLE before they can fade in.
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).translationX(0f).translationY(0f).setStartDelay(0L).setDuration(300L)
            }
        }

        // Opacity row initial state:
        findViewById<SeekBar>(R.id.sb_opacity).alpha = 0f
        // These offsets match where hideOpacitySettings leaves the slider, so the first reveal
        // looks like later ones.
        findViewById<SeekBar>(R.id.sb_opacity).translationY = 20f
        findViewById<SeekBar>(R.id.sb_opacity).visibility = View.GONE
        for (v in arrayOf<View>(
            findViewById<ImageView>(R.id.iv_back_to_color_settings),
            findViewById<TextView>(R.id.tv_shape_fill_opacity_title),
            findViewById<TextView>(R.id.tv_active_opacity),
        )) {
            v.visibility = View.GONE
            v.alpha = 0f
            v.translationX = 40f
        }

        findViewById<ImageView>(R.id.iv_back_to_color_settings).setOnClickListener { hideOpacitySettings() }
        // Alpha editing is turned off in the picker, which fits onColorSelected clearing the alpha
        // bits.
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_shape_fill_color).setEnableAlphaSettings(false)
        // A weak reference, so the button's link to this panel does not keep the panel from being
        // garbage collected.
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_shape_fill_color).listener =
            WeakReference<ColorPickerListener>(this)

        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(ShapeFillOpacityListener(this))
    }
}
