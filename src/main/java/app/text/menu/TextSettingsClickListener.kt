/*
 * Handles taps on the text settings control bar, and the action code given to the constructor
 * chooses the behavior. Code 0 cycles the text alignment. Codes 1, 2 and 3 toggle the font family,
 * text sizing and text color menus. Any other code opens the text styles dialog. Each menu branch
 * either closes its menu if it is already shown, or bolds its button, hides the other menus, loads
 * the linked layer's current values and shows the menu. The callback reached through the control
 * bar's weak reference is notified after each change.
 */
package app.text.menu

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import backline.BacklineRenderer
import backline.TextStyles
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButton
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButtonBorderedSmall
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextColorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSettingsControlBar
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu
import app.frame.layer.SelectorLayout
import app.frame.layer.TextLayer
import app.color.Dimens
import java.lang.ref.WeakReference

/**
 * The action is fixed at construction and the clicked view is never read, so the code alone picks
 * the branch.
 */
class TextSettingsClickListener(private val controlBar: TextSettingsControlBar, private val action: Int): View.OnClickListener{

    override fun onClick(view: View?) {

        when (action) {


            1-> {

                // menuShown makes this branch a toggle: a second tap closes the menu and restores
                // the default button styles.
                if (controlBar.findViewById<FontFamilyMenu>(R.id.ll_font_family).menuShown) {
                    controlBar.resetButtonStyles()
                    controlBar.hideFontFamilyMenu()

                    // callbackRef is weak, so this notification and the ones below are skipped
                    // once its referent has been cleared.
                    controlBar.callbackRef.get()?.setTextSizeValue(null)

                } else {

                    val activeButton = controlBar.findViewById<Button>(R.id.btn_font_family)
                    controlBar.applyBoldButtonStyle(activeButton)
                    controlBar.hideAllMenus()
                    controlBar.findViewById<FontFamilyMenu>(R.id.ll_font_family).apply {
                        // Throws if no layer is linked; activeFontWeightIndex is also
                        // force-unwrapped, so a layer without a weight index fails here too.
                        linkedObject = controlBar.linkedObject!!

                        //Active font family
                        activeFontFamilyId = controlBar.linkedObject!!.activeFontFamilyIndex

                        //Active Font Weight
                        activeFontWeight = controlBar.linkedObject!!.activeFontWeightIndex!!
                        hideFontWeightMenu()

                        //Set scroll view to active font family
                        val scrollView = findViewById<LinearLayout>(R.id.ll_font_family_container)
                        // The c-th child is matched with fontFamilyList[c], so the list must
                        // follow the child order and hold at least as many entries.
                        for ((c, child) in scrollView.children.withIndex()) {
                            if (this.activeFontFamilyId == this.fontFamilyList[c].index) {
                                // Centers the matching child. A child at x=400 that is 100 px
                                // wide, in a 500 px scroll view, gives an offset of 400 - (500 -
                                // 100) / 2 = 200.
                                findViewById<HorizontalScrollView>(R.id.hsv_font_family_container)
                                    .scrollTo(
                                        child.x.toInt() - ((findViewById<HorizontalScrollView>(R.id.hsv_font_family_container).width - child.width) / 2),
                                        0
                                    )
                            }

                        }
                    }
                    //Update buttons
                    controlBar.findViewById<FontFamilyMenu>(R.id.ll_font_family).refreshFontSelection()

                    controlBar.findViewById<FontFamilyMenu>(R.id.ll_font_family).show()

                    controlBar.callbackRef.get()?.setLetterSpacing(null)
                }
            }
            // Alignment has no menu to toggle; every tap advances to the next alignment and
            // applies it at once.
            0 -> {

                // The icons are indexed with the same alignment index, so this array needs at
                // least as many entries as defaultWeights.
                val alignDrawables = intArrayOf(R.drawable.ic_text_align_left,R.drawable.ic_text_align_center,R.drawable.ic_text_align_right )

                if(controlBar.linkedObject!= null){
                    // defaultWeights must hold at least one entry, because its size is the divisor
                    // of the modulo below.
                    val stateCount = controlBar.linkedObject!!.defaultWeights.size

                    //Increase Index

                    var selectedAlignment = controlBar.linkedObject!!.activeTextAlignment
                    // With three weights, an index of 2 becomes (2 + 1) % 3 = 0, so the cycle
                    // wraps back to the first alignment.
                    controlBar.linkedObject!!.activeTextAlignment = (selectedAlignment+1)%stateCount

                    selectedAlignment = controlBar.linkedObject!!.activeTextAlignment
                    // The horizontal weight is combined with CENTER_VERTICAL, so the text stays
                    // vertically centered under every alignment.
                    controlBar.linkedObject!!.apply {

                        (mainObject as TextView).gravity = (defaultWeights[selectedAlignment]) or Gravity.CENTER_VERTICAL
                        invalidate()
                    }
                    controlBar.findViewById<Button>(R.id.btn_text_align).apply {
                        this.setCompoundDrawablesWithIntrinsicBounds(0,alignDrawables[selectedAlignment],0,0)
                    }

                    controlBar.callbackRef.get()?.showBackLineMenu()
                }


            }
            2 -> {

                if (controlBar.findViewById<TextSizingMenu>(R.id.ll_text_size).menuShown) {
                    controlBar.resetButtonStyles()
                    controlBar.hideTextSizingMenu()
                    controlBar.callbackRef.get()?.setTextSizeValue(null)
                } else {

                    val activeButton = controlBar.findViewById<Button>(R.id.btn_text_size)
                    controlBar.applyBoldButtonStyle(activeButton)
                    controlBar.hideAllMenus()
                    var menu = controlBar.findViewById<TextSizingMenu>(R.id.ll_text_size)

                    //Load current active font size
                    var textLayer: SelectorLayout = controlBar.linkedObject!!

                    //Detach listeners while the values are loaded
                    menu.findViewById<SeekBar>(R.id.sb_text_size).setOnSeekBarChangeListener(null)
                    // All three seek bars lose their listeners before their progress is set from
                    // the layer, so the setProgress calls below reach no listener. The new
                    // listeners are attached only after every value is loaded.
                    menu.findViewById<SeekBar>(R.id.sb_character_spacing).setOnSeekBarChangeListener(null)
                    menu.findViewById<SeekBar>(R.id.sb_line_height).setOnSeekBarChangeListener(null)
                    menu.apply {
                        linkedObject = controlBar.linkedObject
                    }
                    menu.show()

                    menu.findViewById<SeekBar>(R.id.sb_text_size).setOnSeekBarChangeListener(null)
                    menu.show()

                    var textView: TextView  = textLayer.mainObject as TextView
                    // Throws ClassCastException if the linked layer is not a TextLayer.
                    val textSize = (textLayer as TextLayer).textSize

                    //Active Text Size
                    menu.findViewById<SeekBar>(R.id.sb_text_size).setProgress( textSize.toInt())
                    // The size is truncated for both the seek bar and the label, so 24.7 becomes
                    // 24 and shows as (24 px).
                    menu.findViewById<TextView>(R.id.tv_active_text_size).text = "("+ textSize.toInt()+" px)"

                    //Active Letter Spacing
                    menu.findViewById<SeekBar>(R.id.sb_character_spacing).setProgress( (textView.letterSpacing*100).toInt()+25)
                    // The spacing seek bar is offset by 25: a spacing of 0.05 gives 5 + 25 = 30,
                    // and a spacing of 0 sits at 25. The label shows the raw value to two
                    // decimals.
                    menu.findViewById<TextView>(R.id.tv_active_character_spacing).text = String.format("%.2f", textView.letterSpacing)

                    //Active Line Height
                    menu.findViewById<SeekBar>(R.id.sb_line_height).setProgress(textView.lineHeight)
                    // Line height, in the pixels TextView reports, is used unscaled for both the
                    // progress and the label.
                    menu.findViewById<TextView>(R.id.tv_active_line_height).text = textView.lineHeight.toString()
                    Log.i("TextSizingMenu", textView.lineHeight.toString())

                    //Text Size Listener
                    menu.findViewById<SeekBar>(R.id.sb_text_size).setOnSeekBarChangeListener(TextSizeSeekBarListener(textLayer, menu, textView))

                    //Letter Spacing Listener
                    menu.findViewById<SeekBar>(R.id.sb_character_spacing).setOnSeekBarChangeListener(LetterSpacingSeekBarListener(textView, menu, textLayer))

                    //Line Spacing listener
                    menu.findViewById<SeekBar>(R.id.sb_line_height).setOnSeekBarChangeListener(LineHeightSeekBarListener(textView, menu, textLayer))


                    //Flag, for letter spacing
                    controlBar.callbackRef.get()?.setLetterSpacing(null)

                }

            }
            3 -> {
                if (controlBar.findViewById<TextColorMenu>(R.id.ll_text_color).menuShown) {
                    controlBar.resetButtonStyles()
                    controlBar.hideTextColorMenu()
                    controlBar.callbackRef.get()?.setTextSizeValue(null)
                } else {

                    val activeButton = controlBar.findViewById<Button>(R.id.btn_text_color)
                    controlBar.applyBoldButtonStyle(activeButton)
                    controlBar.hideAllMenus()
                    var menu = controlBar.findViewById<TextColorMenu>(R.id.ll_text_color)
                    // Links the menu to the layer and reads the current color from its TextView;
                    // throws if no layer is linked.
                    menu.linkedObject = controlBar.linkedObject!!
                    val textView = menu.linkedObject!!.mainObject as TextView

                    //Active Color
                    menu.activeColor = textView.currentTextColor

                    // When opacity settings are disabled, the alpha byte is forced to FF, so
                    // 0x80336699 becomes 0xFF336699. The palette comparison below then uses this
                    // opaque value.
                    if(menu.disableOpacitySettings){
                        menu.activeColor = textView.currentTextColor or 0xFF000000.toInt()
                    }
                    menu.findViewById<ColorPickerButtonBorderedSmall>(R.id.btn_custom_text_color).setColor(menu.activeColor)


                    //Text Opacity
                    menu.findViewById<SeekBar>(R.id.sb_opacity).progress = (textView.alpha*100).toInt()
                    // The opacity progress set just above is the view alpha as a percentage, so an
                    // alpha of 0.6 gives 60.
                    Log.i("CURRENT_COLOR", String.format("(#%06X)", menu.activeColor))

                    //Set scroll view to active color
                    val scrollView = menu.findViewById<LinearLayout>(R.id.ll_text_color_container)
                    // Children are compared in order with arColor, so arColor needs an entry for
                    // each child. An exact match, alpha included, scrolls that child to 10 dp from
                    // the left edge, and later matches override earlier ones.
                    for((c, child) in  scrollView.children.withIndex()){
                        if(menu.activeColor == menu.arColor[c]){
                            menu.findViewById<HorizontalScrollView>(R.id.hsv_text_color_container).scrollTo(child.x.toInt() - Dimens.dpToPxInt(10), 0)
                        }
                    }

                    //Update buttons
                    menu.refreshPaletteSelection()
                    menu.show()

                    controlBar.callbackRef.get()?.setLetterSpacing(null)

                }

            }
            else -> {



                // Any other action opens the styles dialog for the linked layer; the force-unwraps
                // throw if the callback has been cleared or no layer is linked.
                val mDialog = TextStylesDialog(controlBar.context)
                mDialog.ownerRef = WeakReference(controlBar.callbackRef.get()!!)
                mDialog.editor = controlBar.linkedObject!!

                // Hides the layer's selector and redraws the main view and the layer before the
                // dialog opens, then asks the parent for a new layout.
                mDialog.editor?.drawSelector = false
                mDialog.editor?.mainObject!!.invalidate()
                mDialog.editor?.invalidate()
                mDialog.editor!!.parent.requestLayout()

                //Work on a copy of the current styles
                mDialog.textStyles =
                    if(mDialog.editor  != null && mDialog.editor?.textStyles != null){
                        // Builds a separate TextStyles with fresh renderers copied from the
                        // layer's current ones, so the dialog keeps the values from before
                        // editing. Inside each run block, selected, color, padding and spacing
                        // read the source renderer, while it is the new copy.
                        val textStyles = mDialog.editor!!.textStyles!!
                        TextStyles(textStyles.context, textStyles.textLayer).apply {
                            background = textStyles.background?.run { BacklineRenderer(textStyles.context, textStyles.textLayer, 0).also {
                                it.selected = selected
                                it.color = color
                                it.padding = padding
                                it.spacing = spacing

                            }}
                            backline = textStyles.backline?.run { BacklineRenderer(textStyles.context, textStyles.textLayer, 1).also {
                                it.selected = selected
                                it.color = color
                                it.padding = padding
                                it.spacing = spacing

                            }}
                        }
                    } else {
                        null
                    }
                Log.i("TEXT_STYLES_MODAL", "Linked ${mDialog.editor?.textStyles?.backline?.spacing}")
                Log.i("TEXT_STYLES_MODAL", "Old styles ${mDialog.textStyles?.backline?.spacing}")

                // A layer without styles gets new ones here, after the snapshot step, so the
                // snapshot stays null in that case.
                if (mDialog.editor?.textStyles == null) {
                    mDialog.editor?.textStyles = TextStyles(mDialog.editor!!.context, mDialog.editor!!)
                    mDialog.editor?.textStyles!!.ensureRenderers()
                }

                var styles: TextStyles = mDialog.editor?.textStyles!!
                var checkText: CheckBox = mDialog.findViewById(R.id.cb_text_background)
                var checkBackline: CheckBox = mDialog.findViewById(R.id.cb_text_backline)
                // A missing background renderer is created before the checkbox reads its selected
                // flag, and the backline renderer is handled the same way below.
                if (styles.background == null) styles.background = BacklineRenderer(mDialog.editor!!.context, mDialog.editor!!, 0)
                checkText.isChecked = styles.background!!.selected
                // The new check listener is attached only after isChecked is set, so loading the
                // state does not reach it.
                checkText.setOnCheckedChangeListener(TextStyleCheckListener(mDialog, 0))


                if (styles.backline == null) styles.backline = BacklineRenderer(mDialog.editor!!.context, mDialog.editor!!, 1)
                checkBackline.isChecked = styles.backline!!.selected
                checkBackline.setOnCheckedChangeListener(TextStyleCheckListener(mDialog, 1))

                // color, padding and spacing are force-unwrapped, so every renderer must have them
                // set at this point. Padding and spacing are truncated to whole progress values.
                mDialog.findViewById<ColorPickerButton>(R.id.cpb_text_background_thumbnail).setColor(styles.background!!.color!!)
                mDialog.findViewById<SeekBar>(R.id.sb_text_background_horizontal_padding).setProgress(styles.background!!.padding!!.toInt())
                mDialog.findViewById<SeekBar>(R.id.sb_text_background_vertical_padding).setProgress(styles.background!!.spacing!!.toInt())

                mDialog.findViewById<ColorPickerButton>(R.id.cpb_text_backline_thumbnail).setColor(styles.backline!!.color!!)
                mDialog.findViewById<SeekBar>(R.id.sb_backline_width).setProgress(styles.backline!!.padding!!.toInt())
                // The backline position is spacing scaled by 100, so 0.35 gives a progress of 35;
                // the backline width uses padding directly.
                mDialog.findViewById<SeekBar>(R.id.sb_backline_position).setProgress((styles.backline!!.spacing!! * 100).toInt())


                Log.i("TEXT_STYLES_MODAL", "Backline Position: ${styles.backline!!.spacing!!} ${(styles.backline!!.spacing!! * 100).toInt()}")

                mDialog.ownerRef.get()?.showSpacingMenu()

                mDialog.show()
            }
        }
    }

}
