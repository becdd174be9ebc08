/*
 * Provides a text-colour panel with two pages: a swatch palette with a custom colour picker, and
 * an opacity slider page that slides in over it. populateColorPalette() builds one swatch per
 * colour and keeps arColor in the same order as the swatches. refreshPaletteSelection() relies on
 * that order to outline the entry equal to activeColor. applyColor() stores a colour, refreshes
 * the outline and label, tints the picker button and notifies onChangeListener; onColorSelected()
 * routes picker results through it. disableOpacitySettings switches labels and button colours
 * between plain hex and hex plus the slider percentage.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.text

import android.content.Context
import android.graphics.Color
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
import animation.AnimationEndAction
import app.imagesettings.AnimatorDelayHelper
import app.imagesettings.ImageViewAnimator
import app.imagesettings.TextViewAnimator
import app.colorpicker.ColorPickerListener
import app.posteditor.async.LogFormatter
import app.tordetra.handlers.MultiClickListener
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButtonBorderedSmall
import java.lang.ref.WeakReference
import app.frame.layer.TextLayer
import app.text.menu.IntValueLambda
import app.text.menu.TextColorMenuHideTask
import app.text.menu.TextColorOnClickListener
import app.text.menu.TextMenuCallbacks
import app.text.menu.TextOpacityListener
import app.color.Dimens

class TextColorMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = 0, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyle), ColorPickerListener {
    var linkedObject: TextLayer? = null
    @JvmField
    var menuShown: Boolean = false
    /**
     * Holds the palette in swatch order, so index i describes the i-th child of the colour
     * container.
     */
    var arColor = arrayListOf<Int>()
    /**
     * Compared with palette entries by full 32-bit equality, alpha byte included, so 0x00FF0000
     * would not match Color.RED (0xFFFF0000).
     */
    var activeColor: Int = 0xFF333333.toInt()
    /**
     * While true, labels show only the hex colour and the picker button takes the colour
     * unchanged. When false, the slider percentage is appended and turned into the button's alpha,
     * and showColorSettings() reveals the opacity button.
     */
    var disableOpacitySettings = true
    var weakCallback = WeakReference<TextMenuCallbacks?>(null)
    var onChangeListener: (Int) -> Unit = IntValueLambda.INSTANCE

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_menu_text_color, this, true)
        visibility = View.GONE
        translationY = 100f
        alpha = 0f
        menuShown = false

        orientation = VERTICAL
        background = resources.getDrawable(R.color.offWhite95, null)
        isClickable = true

        findViewById<LinearLayout>(R.id.btn_set_opacity).setOnClickListener(TextColorOnClickListener(this, 0))
        // The slider and the opacity page's title, value and back arrow start hidden and offset,
        // at the same positions hideOpacitySettings() animates them back to.
        findViewById<SeekBar>(R.id.sb_opacity).apply {
            alpha = 0f
            translationY = 20f
            visibility = View.GONE
        }
        arrayOf(
            findViewById<ImageView>(R.id.iv_back_to_color_settings),
            findViewById<TextView>(R.id.tv_text_opacity_title),
            findViewById<TextView>(R.id.tv_active_opacity)
        ).forEach {
            it.apply {
                visibility = View.GONE
                alpha = 0f
                translationX = 40f
            }
        }
        findViewById<ImageView>(R.id.iv_back_to_color_settings).setOnClickListener(TextColorOnClickListener(this, 1))

        // The picker's own alpha control is off, and applyColor() takes opacity from the slider
        // instead.
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_text_color).enableAlphaSettings = false
        // This menu is the picker button's listener, held through a weak reference so the button
        // does not keep the menu alive.
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_text_color).listener = WeakReference(this)
        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(TextOpacityListener(this))
    }

    /**
     * Always appended after the caller's colours, so the first palette entries are the additional
     * ones.
     */
    var defaultColorList: Array<Int> = arrayOf(0xFF333333.toInt(), Color.RED, Color.GREEN)

    fun populateColorPalette(additionalColors: ArrayList<Int>) {
        // Clearing both the list and the views first keeps them the same length and order on every
        // rebuild. Duplicate colours are kept as separate swatches.
        arColor.clear()
        findViewById<LinearLayout>(R.id.ll_text_color_container).removeAllViews()
        for (color in additionalColors) arColor.add(color)
        for (color in defaultColorList) arColor.add(color)
        for (aColor in arColor) {
            val toggle = ImageButton(context)
            toggle.setBackgroundColor(Color.TRANSPARENT)
            toggle.setImageDrawable(resources.getDrawable(R.drawable.shape_palette_normal, null))
            val layerDrawable = (toggle.drawable as LayerDrawable)
            val border = layerDrawable.findDrawableByLayerId(R.id.palette_border) as GradientDrawable
            // the palette swatch adds a full alpha byte to the stored color
            border.setStroke(Dimens.dpToPxInt(0), (aColor.toLong() or 0xFF000000L).toInt(), 0f, 0f)
            val fill = layerDrawable.findDrawableByLayerId(R.id.palette_color) as GradientDrawable
            // For example, a stored 0x00FF0000 is drawn as 0xFFFF0000, while arColor keeps the
            // original value.
            fill.setColor((aColor.toLong() or 0xFF000000L).toInt())
            // The view must be added before its layout params are read, because addView() supplies
            // the LinearLayout params that are then resized to 32dp and given 10dp side margins.
            findViewById<LinearLayout>(R.id.ll_text_color_container).addView(toggle)
            toggle.layoutParams = toggle.layoutParams.apply {
                width = Dimens.dpToPxInt(32)
                height = Dimens.dpToPxInt(32)
            }
            val marginParams = toggle.layoutParams as ViewGroup.MarginLayoutParams
            val margin = Dimens.dpToPxInt(10)
            marginParams.setMargins(margin, 0, margin, 0)
            toggle.layoutParams = marginParams
            toggle.isClickable = true
            // Each swatch's click handler receives its stored colour, not the opaque display
            // colour.
            toggle.setOnClickListener(MultiClickListener(this, aColor))
        }
    }

    override fun onColorSelected(pickedColor: Int) {
        // the picked alpha is dropped, only the RGB part becomes the active color
        applyColor(pickedColor and 0xffffff)
        // Runs after applyColor(), so the button shows the picked colour with its alpha, replacing
        // what applyColor() set on it.
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_text_color).setColor(pickedColor)
    }

    fun hideOpacitySettings() {
        val progressGroup = arrayOf(
            findViewById<TextView>(R.id.tv_active_opacity),
            findViewById<TextView>(R.id.tv_text_opacity_title),
            findViewById<ImageView>(R.id.iv_back_to_color_settings)
        )
        var delayCount = 0L
        for (progressTextView in progressGroup) {
            // The post-increment staggers the three views at 0, 100 and 200 ms, and each fade
            // lasts 200 ms.
            progressTextView
                .animate()
                .alpha(0f)
                .translationX(40f)
                .setDuration(200)
                .setStartDelay(100 * delayCount++)
                .withEndAction(AnimationEndAction(progressTextView, 4))
        }
        findViewById<SeekBar>(R.id.sb_opacity)
            .animate()
            .alpha(0f)
            .translationY(20f)
            .setDuration(200)
            .withEndAction(TextColorMenuHideTask(this, 1))
    }

    fun refreshPaletteSelection() {
        val fontGroup = findViewById<LinearLayout>(R.id.ll_text_color_container)
        var idx = 0
        for (child in fontGroup.children) {
            (child as ImageButton).apply {
                val layerDrawable = (drawable as LayerDrawable)
                val border = layerDrawable.findDrawableByLayerId(R.id.palette_border) as GradientDrawable
                LogFormatter.logFormatted(arrayOf<Any>(arColor[idx]), 1, "(#%06X)", "format(this, *args)", "CURRENT_COLOR_OPTION")
                // Uses full-int equality. If no entry matches, every border is cleared and the
                // label keeps its previous text.
                if (activeColor == arColor[idx]) {
                    val progressValue = this@TextColorMenu.findViewById<SeekBar>(R.id.sb_opacity).progress
                    if (!disableOpacitySettings)
                        // For example, red at progress 50 reads (#FF0000 - 50%), and the mask
                        // keeps the alpha byte out of the hex.
                        this@TextColorMenu.findViewById<TextView>(R.id.tv_active_text_color).text = String.format(
                            "(#%06X - %d%%)",
                            (arColor[idx] and 0xffffff),
                            progressValue
                        )
                    else
                        this@TextColorMenu.findViewById<TextView>(R.id.tv_active_text_color).text = String.format(
                            "(#%06X)",
                            (arColor[idx] and 0xffffff)
                        )
                    // Only the matching swatch gets a 1.5dp dark border, and the rest get a
                    // zero-width transparent one.
                    border.setStroke(Dimens.dpToPx(1.5f).toInt(), 0xFF333333.toInt(), 0f, 0f)
                }
                else border.setStroke(Dimens.dpToPxInt(0), Color.TRANSPARENT, 0f, 0f)
            }
            idx++
        }
    }

    fun applyColor(color: Int) {
        activeColor = color
        // The label is written again below after this refresh, so it is set even when the colour
        // matches no palette entry.
        refreshPaletteSelection()
        findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_text_color).apply {
            if (!disableOpacitySettings) {
                val progressValue = this@TextColorMenu.findViewById<SeekBar>(R.id.sb_opacity).progress
                // opacity percentage is turned into the alpha byte of the color
                val alphaValue = (255 * (progressValue.toFloat()/100)).toLong()
                // Progress 50 gives 255 * 0.5 = 127.5, truncated to 127 (0x7F), so the button gets
                // 0x7F in the top byte with the colour's RGB below.
                setColor(((alphaValue shl 24) or (activeColor.toLong() and 0xFFFFFFL)).toInt())
                this@TextColorMenu.findViewById<TextView>(R.id.tv_active_text_color).text = String.format(
                    "(#%06X - %d%%)",
                    color and 0xffffff,
                    progressValue
                )
            }
            else {
                setColor(color)
                this@TextColorMenu.findViewById<TextView>(R.id.tv_active_text_color).text = String.format(
                    "(#%06X)",
                    color and 0xffffff
                )
            }
        }
        LogFormatter.logFormatted(arrayOf<Any>(activeColor), 1, "(#%06X)", "format(this, *args)", "CURRENT_COLOR_SELECTED")
        // Listeners get the colour as passed in, without the slider alpha that only the button
        // shows.
        onChangeListener(color)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    // Shows the menu; TextSettingsControlBar hides it again.
    fun show() {
        visibility = View.VISIBLE
        animate().alpha(1f).translationY(0f).setDuration(300L)
        menuShown = true
    }

    fun showColorSettings() {
        val contentGroup = arrayOf(
            findViewById<LinearLayout>(R.id.btn_set_opacity),
            findViewById<TextView>(R.id.tv_active_text_color),
            findViewById<TextView>(R.id.tv_text_color_title)
        )
        // The opacity button is revealed and enabled only when opacity settings are allowed, while
        // the animations below run either way.
        if (!disableOpacitySettings) {
            findViewById<LinearLayout>(R.id.btn_set_opacity).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_set_opacity).isEnabled = true
        }
        ImageViewAnimator
            .animateAlphaTranslation(
                findViewById<ImageView>(R.id.iv_btn_set_opacity),
                1f, 0f, 0)
            .setDuration(300)

        TextViewAnimator
            .animateAlphaTranslation(
                findViewById<TextView>(R.id.tv_btn_set_opacity),
                1f, 0f, 100)
            .setDuration(300)

        var delayMillis = 0L

        // Each call receives the delay returned by the previous one, which is how the three views'
        // start times are chained.
        for (child in contentGroup) {
            delayMillis =
                AnimatorDelayHelper
                    .animateDelay(
                        100,
                        delayMillis,
                        child.animate().alpha(1f).translationX(0f).setDuration(300),
                        delayMillis, 1
                    )
        }

        // The palette scroller is made visible before its fade-in so the animation can be seen.
        findViewById<HorizontalScrollView>(R.id.hsv_text_color_container).visibility = View.VISIBLE
        findViewById<HorizontalScrollView>(R.id.hsv_text_color_container).animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
    }
}
