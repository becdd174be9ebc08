/*
 * Handles clicks in the text sizing menu, with mode picking one of three actions. Mode 0 fades out
 * the text size controls and fades in the spacing controls, mode 1 switches back through the
 * menu's own methods, and any other mode resets the linked text's spacing. The switch is built
 * from staggered ViewPropertyAnimator calls: each control slides and fades after a start delay
 * that is a multiple of 100 ms, while the menu's container height is animated to fit. Further
 * handling of the faded views goes to TextSizingMenuHideTask runnables, which run when their fades
 * end.
 */
package app.text.menu

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu

import app.color.Dimens

import kotlin.math.roundToInt

class TextSizingClickListener(
    val menu: TextSizingMenu,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            // switch from the text size controls to the spacing controls
            0 -> {
                // animate() returns the same animator each time for a given view, so a start delay
                // from an earlier run stays unless it is set again, as setStartDelay(0) does here.
                menu.findViewById<TextView>(R.id.tv_btn_set_spacings)
                    .animate()
                    .alpha(0f)
                    .translationX(-40f)
                    .setStartDelay(0)
                    .setDuration(200)

                // withEndAction runs task 1 only when this fade ends normally, at 300 ms (a 100 ms
                // delay plus 200 ms), after the label's fade has already finished at 200 ms.
                menu.findViewById<ImageView>(R.id.iv_btn_set_spacings)
                    .animate()
                    .alpha(0f)
                    .translationX(-40f)
                    .setStartDelay(100)
                    .setDuration(200)
                    .withEndAction(
                        TextSizingMenuHideTask(
                            menu,
                            1
                        )
                    )

                val sizingSubControls = arrayOf(
                    menu.findViewById<TextView>(R.id.tv_text_size_title),
                    menu.findViewById<TextView>(R.id.tv_active_text_size)
                )
                // offset staggers the delays: the title starts at 0 ms and the active size at 100
                // ms, each fading over 200 ms.
                var offset = 0
                sizingSubControls.forEach { textView: TextView ->
                    textView.clearAnimation()
                    textView.animate()
                        .alpha(0f)
                        .translationX(-40f)
                        .setStartDelay(100 * offset.toLong())
                        .setDuration(200)
                    offset++
                }

                menu.findViewById<LinearLayout>(R.id.ll_text_size_container)
                    .clearAnimation()
                menu.findViewById<LinearLayout>(R.id.ll_text_size_container)
                    .animate()
                    .alpha(0f)
                    .translationY(20f)
                    .setDuration(200)
                    .withEndAction(
                        TextSizingMenuHideTask(
                            menu,
                            2
                        )
                    )

                val spacingTitles = arrayOf(
                    menu.findViewById<ImageView>(R.id.iv_back_to_text_size), //back to text
                    menu.findViewById<TextView>(R.id.tv_text_spacings_title)
                )
                // offset is reset so the spacing titles stagger from zero again: the back icon at
                // 0 ms and the spacing title at 100 ms.
                offset = 0
                spacingTitles.forEach { view: View ->
                    view.visibility = View.VISIBLE
                    view.isEnabled = true
                    view.clearAnimation()
                    view.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setStartDelay(100 * offset.toLong())
                        .setDuration(300)
                    offset++
                }

                menu.animateContainerHeight(Dimens.dpToPxInt(160))

                // The spacing rows are made visible before their fade-ins below start, which are
                // staggered at 0, 100 and 200 ms and last 300 ms each.
                menu.findViewById<LinearLayout>(R.id.ll_character_spacing_container).visibility =
                    View.VISIBLE
                menu.findViewById<LinearLayout>(R.id.ll_line_height_container).visibility =
                    View.VISIBLE
                menu.findViewById<LinearLayout>(R.id.btn_reset_spacings).visibility = View.VISIBLE

                menu.findViewById<LinearLayout>(R.id.ll_character_spacing_container)
                    .clearAnimation()
                menu.findViewById<LinearLayout>(R.id.ll_character_spacing_container)
                    .animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(0)
                    .setDuration(300)

                menu.findViewById<LinearLayout>(R.id.ll_line_height_container).clearAnimation()
                menu.findViewById<LinearLayout>(R.id.ll_line_height_container)
                    .animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(100)
                    .setDuration(300)

                menu.findViewById<LinearLayout>(R.id.btn_reset_spacings).clearAnimation()
                menu.findViewById<LinearLayout>(R.id.btn_reset_spacings)
                    .animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setStartDelay(200)
                    .setDuration(300)

            }
            1 -> {
                menu.hideSpacingControls()
                menu.showTextSizeControls()
            }
            // reset character spacing and line height
            else -> {
                // The character spacing bar and its label are reset directly, whether or not a
                // linked object exists.
                menu.findViewById<SeekBar>(R.id.sb_character_spacing).progress = 25
                menu.findViewById<TextView>(R.id.tv_active_character_spacing).text = "0.00"
                // Without a linked object nothing further changes; otherwise its mainObject is
                // treated as a TextView.
                menu.linkedObject?.apply {
                    (mainObject as TextView).apply {
                        // Line height resets to 1.25 times the text size in pixels, rounded: a 40
                        // px text gives 50, and that value is also written to the line height bar
                        // and its label.
                        lineHeight = (textSize * 1.25).roundToInt()
                        menu.findViewById<SeekBar>(R.id.sb_line_height).progress = lineHeight
                        menu.findViewById<TextView>(R.id.tv_active_line_height).text =
                            lineHeight.toString()
                        letterSpacing = 0f
                    }
                    // Called after both spacing values have changed, so pivot and aspect are
                    // recomputed from the reset text.
                    menu.linkedObject?.updatePivotAndAspect()
                }
            }
        }
    }

}
