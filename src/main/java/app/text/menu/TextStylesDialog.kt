/*
 * Builds a bottom-anchored dialog for editing a text layer's background and backline styles,
 * wiring each switch, seek bar, colour button and navigation button to a listener that holds this
 * dialog. The switch listeners write their state into editor.textStyles, refresh the styles and
 * invalidate the layer. With no editor set, they only update the dialog's own views. Window setup
 * and view wiring happen in the constructor, while editor and textStyles start as null.
 */
package app.text.menu

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButton
import io.mivalin.android.tordetra.ui.posteditor.components.postmakerswitch.TordetraSwitch

import java.lang.ref.WeakReference

import app.frame.layer.TextLayer
import app.imagesettings.DialogDismissListener
import backline.TextStyles
import toggle.SwitchCheckListener

class TextStylesDialog(context: Context) : Dialog(context) {
    /**
     * Starts empty, and being a WeakReference it does not keep its owner alive.
     */
    @JvmField var ownerRef: WeakReference<TextMenuCallbacks> = WeakReference(null)
    @JvmField
    var editor: TextLayer? = null
    @JvmField
    var textStyles: TextStyles? = null

    /**
     * Declared before init, so it already exists when initViews attaches it, since Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    var backgroundListener = SwitchCheckListener { checked ->
        findViewById<CheckBox>(R.id.cb_text_background).isChecked = checked

        // The off overlay is shown exactly when the switch is off.
        findViewById<ConstraintLayout>(R.id.cl_text_background_off_overlay)
            .visibility = if (checked) View.GONE else View.VISIBLE

        editor?.textStyles?.background?.selected = checked
        Log.i("TEXT_STYLES_MODAL", editor?.textStyles?.background?.selected.toString())
        // refresh runs before invalidate, so the redraw uses the updated selection.
        editor?.textStyles?.refresh()
        editor?.invalidate()
    }

    /**
     * Same sequence as backgroundListener, applied to the backline checkbox, overlay and
     * selection.
     */
    var backlineListener = SwitchCheckListener { checked ->
        findViewById<CheckBox>(R.id.cb_text_backline).isChecked = checked

        findViewById<ConstraintLayout>(R.id.cl_text_backline_off_overlay)
            .visibility = if (checked) View.GONE else View.VISIBLE

        editor?.textStyles?.backline?.selected = checked
        editor?.textStyles?.refresh()
        editor?.invalidate()
    }

    // The colour buttons hold their listeners weakly (as the switches do), so the dialog keeps them.
    val backgroundColorListener = TextColorListener(this)
    val backlineColorListener = BackgroundColorListener(this)

    init {
        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.modal_text_styles)

        setCancelable(true)
        window?.setBackgroundDrawableResource(R.drawable.shape_bottom_menu)
        window?.setGravity(Gravity.BOTTOM)
        // The attributes are edited and then assigned back, since changes to the returned object
        // take effect only when they are set on the window again.
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params as WindowManager.LayoutParams

        window?.attributes?.apply {
            run {
                // A dim amount of 0 leaves the screen behind the dialog undimmed.
                dimAmount = 0f
                window?.attributes = this
            }
        }

        Log.i("TEXT_STYLES_MODAL", "SETUP LISTENER CALLED")

        setOnDismissListener(
            DialogDismissListener(this)
        )

        // Runs after setContentView, so the findViewById lookups in initViews find the dialog's
        // views.
        initViews()
    }

    private fun initViews() {
        // Each button gets its own TextStylesDialogClickListener, told apart only by its int: 0
        // for cancel, 1 and 2 for background settings and back, 3 and 4 for backline settings and
        // back, and 5 for apply.
        findViewById<Button>(R.id.btn_cancel_text_styles).setOnClickListener(
            TextStylesDialogClickListener(
                this, 0
            )
        )

        findViewById<ImageButton>(R.id.ib_text_background_settings).setOnClickListener(
            TextStylesDialogClickListener(
                this, 1
            )
        )
        findViewById<Button>(R.id.ib_text_background_settings_back).setOnClickListener(
            TextStylesDialogClickListener(
                this, 2
            )
        )
        findViewById<TordetraSwitch>(R.id.sw_text_background).setListener(backgroundListener)
        // Seek bar listeners are created on the spot and also receive the dialog, rather than
        // being kept as fields.
        findViewById<SeekBar>(R.id.sb_text_background_horizontal_padding)
            .setOnSeekBarChangeListener(BackgroundPaddingSeekBarListener(this))
        findViewById<ColorPickerButton>(R.id.cpb_text_background_thumbnail).attachListener(
            backgroundColorListener
        )
        findViewById<SeekBar>(R.id.sb_text_background_vertical_padding)
            .setOnSeekBarChangeListener(BackgroundVerticalListener(this))
        

        findViewById<ImageButton>(R.id.ib_backline_settings).setOnClickListener(
            TextStylesDialogClickListener(
                this, 3
            )
        )
        findViewById<Button>(R.id.ib_text_backline_settings_back).setOnClickListener(
            TextStylesDialogClickListener(
                this, 4
            )
        )
        findViewById<ColorPickerButton>(R.id.cpb_text_backline_thumbnail).attachListener(
            backlineColorListener
        )

        findViewById<TordetraSwitch>(R.id.sw_text_backline).setListener(backlineListener)
        findViewById<SeekBar>(R.id.sb_backline_width)
            .setOnSeekBarChangeListener(BacklineWidthSeekBarListener(this))
        findViewById<SeekBar>(R.id.sb_backline_position)
            .setOnSeekBarChangeListener(BacklinePositionSeekBarListener(this))

        findViewById<Button>(R.id.btn_apply_text_styles).setOnClickListener(
            TextStylesDialogClickListener(
                this,
                5
            )
        )
    }

    companion object {
        const val MODE_DEFAULT = 0
    }

}
