/*
 * Provides a font-family picker panel that starts hidden below its resting place and slides in
 * with show(). Rows in the family container are paired with the catalog's font families by
 * position. refreshFontSelection() highlights the row whose family index equals
 * activeFontFamilyId. A font-weight submenu, recorded in activeFontWeightMenu and
 * activeFontWeightIndicator, is collapsed by hideFontWeightMenu().
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.design.FontCatalog
import app.design.FontCatalog.FontFamily
import io.mivalin.android.tordetra.R
import java.lang.ref.WeakReference
import app.frame.layer.TextLayer
import app.text.menu.FontFamilyLambda
import app.text.menu.TextMenuCallbacks

class FontFamilyMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = 0, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyle) {

    var linkedObject: TextLayer? = null
    var activeFontWeightIndicator: View? = null
    var activeFontWeightMenu: ViewGroup? = null
    var activeFontWeight = 0
    var activeFontFamilyId: Int? = null

    var fontSelectors: ArrayList<View>? = null
    @JvmField
    var menuShown = false

    var onChangeListener: (FontFamily) -> Unit = FontFamilyLambda.INSTANCE
    var fontFamilyList: ArrayList<FontFamily> = ArrayList()
    var weakCallback = WeakReference<TextMenuCallbacks?>(null)

    init {
        // The catalog order must match the order of rows in the layout, because rows are paired
        // with entries by position only.
        fontFamilyList = FontCatalog.fontFamilies

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.custom_menu_font_family, this, true)
        visibility = View.GONE
        // These start values are what show() animates back to full opacity at zero offset, so
        // changing them changes the slide-in.
        translationY = 100f
        alpha = 0f
        menuShown = false

        orientation = VERTICAL
        background = resources.getDrawable(R.color.offWhite95, null)
        isClickable = true
    }

    fun refreshFontSelection() {
        val fontGroup = findViewById<LinearLayout>(R.id.ll_font_family_container)

        var idx = 0
        for (child in fontGroup.children) {
            (child as View).apply {
                // A matching row is fully opaque and selected, and every other row is dimmed to
                // 30% and deselected. The header text keeps its last value when nothing matches.
                if (fontFamilyList[idx].index == activeFontFamilyId) {
                    this@FontFamilyMenu.findViewById<TextView>(R.id.tv_active_font_family).text =
                        String.format("(%s)", fontFamilyList[idx].name)
                    alpha = 1f
                    isSelected = true
                } else {
                    alpha = .3f
                    isSelected = false
                }
            }
            idx++
        }
    }

    // Shows the menu; TextSettingsControlBar hides it again.
    fun show() {
        visibility = View.VISIBLE
        animate().alpha(1f).translationY(0f).setDuration(300L)
        menuShown = true
    }

    fun hideFontWeightMenu() {
        activeFontWeightMenu?.let { fontWeightMenu ->
            val menuParent = fontWeightMenu.parent as View
            fontWeightMenu.animate()
                .alpha(0f)
                .translationY(30f)
                .setDuration(200)
                .withEndAction {
                    // The parent is hidden rather than the submenu itself, and only once the fade
                    // ends, so the fade stays visible.
                    menuParent.visibility = View.GONE
                }
            activeFontWeightIndicator?.let {
                // Cancelling first stops any running rotation, so the indicator settles at 0
                // degrees.
                it.animate().cancel()
                it.animate().rotation(0f).setDuration(300)
                activeFontWeightIndicator = null
            }
            // Clearing both references makes a repeat call do nothing until another submenu is
            // recorded.
            activeFontWeightMenu = null
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
