/*
 * Handles taps on the post editor's add popup, choosing what to open by mode. Mode 1 builds a
 * text-style picker dialog with one TextLayer preview per entry in the editor fragment's text
 * library, each tinted by its preview background. Mode 0 opens an add-image dialog whose buttons
 * hand off to PostEditorClickListener. Any other mode adds a ShapeLayer straight to the editor.
 */
package app.posteditor.async

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import app.color.Dimens
import app.dialogs.TextLayerDialog
import app.frame.layer.TextLayer
import app.frame.layer.ShapeLayer
import app.tordetra.handlers.MultiClickListener
import app.popup.DismissPopupRunnable
import java.lang.ref.WeakReference

/**
 * mode picks the branch in onClick: 1 opens the text picker, 0 the add-image dialog, and any other
 * value adds a shape layer.
 */
internal class PostEditorPopupListener(
    private val activity: PostEditorActivity,
    private val popup: PopupWindow,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            1 -> {
                /* 選擇文字 */
                val dialog = TextLayerDialog(activity)
                // Held weakly so the dialog does not keep the activity alive after it is
                // destroyed.
                dialog.resultCallbackRef = WeakReference(activity)

                val editorFragment = activity.editorFragment
                if (editorFragment != null) {
                    val test = editorFragment.textLibrary
                    val library = dialog.findViewById<LinearLayout>(R.id.ll_text_detail)
                    // Empties the preview container before one row per text config is added. With
                    // no editor fragment, the dialog opens with no rows.
                    library.removeAllViews()

                    for (textConfig in test) {
                        val textLayer = TextLayer(dialog.context,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                        textLayer.setClipChildren(false)
                        textLayer.setClipToPadding(false)
                        textLayer.clipToOutline = false
                        textLayer.regularViewMode = true
                        textLayer.mainObject!!.setClipToOutline(false)
                        val pad = Dimens.dpToPxInt(20)
                        val padV = Dimens.dpToPxInt(24)
                        val tv = textLayer.mainObject as TextView
                        tv.setPadding(pad, padV, pad, padV)
                        tv.requestLayout()
                        tv.invalidate()
                        // Resets position, width and baseline so the spec applied next lays out
                        // every style the same way in the list.
                        textConfig.position = listOf(0f, 0f)
                        textConfig.textWidth = Dimens.dpToPx(300f)
                        textConfig.textBaseline = null
                        TextLayer.applyTextLayerSpec(textLayer, textConfig)
                        var success = false
                        val hexBg = textConfig.previewBackground
                        // Without a previewBackground the success flag stays false, and the layer
                        // falls back to the shape_text_selector drawable below.
                        if (hexBg != null) {
                            val bgColor = Color.parseColor(hexBg)
                            val outXyz = DoubleArray(3)
                            // linearize the sRGB channels before converting to XYZ
                            val sr = Color.red(bgColor) / 255.0
                            // Standard sRGB decode: values under 0.04045 are scaled linearly and
                            // the rest use the 2.4 power curve. For example, channel 255 gives 1.0
                            // and channel 0 gives 0.
                            val red = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
                            val sg = Color.green(bgColor) / 255.0
                            val green = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
                            val sb = Color.blue(bgColor) / 255.0
                            val blue = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
                            outXyz[0] =
                                (0.4124 * red + 0.3576 * green + 0.1805 * blue) *
                                        100
                            outXyz[1] =
                                (0.2126 * red + 0.7152 * green + 0.0722 * blue) *
                                        100
                            outXyz[2] =
                                (0.0193 * red + 0.1192 * green + 0.9505 * blue) *
                                        100
                            val luminance = outXyz[1] / 100.0
                            // Uses only Y, the relative luminance from 0 to 1. It compares
                            // white-on-background contrast with black-on-background contrast and
                            // counts the background as dark when white wins. Black (L=0): 21 > 1,
                            // so it is dark and gets the faint white ripple. White (L=1): 1 < 21,
                            // so it is light and gets the black ripple. The switch point is near
                            // L≈0.18.
                            val isDark =
                                1.05 / (luminance + 0.05) > (luminance + 0.05) / 0.05  //false=light background, true=dark background
                            val rippleColor = if (isDark) Color.parseColor("#11FFFFFF") else Color.parseColor("#33000000")
                            // State sets match in order and the empty set matches anything, so it
                            // must stay last. Pressed, focused and activated show the ripple
                            // color, and every other state shows the plain background.
                            val colorStateList = ColorStateList(
                                arrayOf<IntArray>(
                                    intArrayOf(android.R.attr.state_pressed),
                                    intArrayOf(android.R.attr.state_focused),
                                    intArrayOf(android.R.attr.state_activated),
                                    intArrayOf()
                                ),
                                intArrayOf(
                                    rippleColor,
                                    rippleColor,
                                    rippleColor,
                                    bgColor
                                )
                            )
                            val colorDrawable = ColorDrawable(bgColor)
                            val rippleDrawable =
                                RippleDrawable(colorStateList, colorDrawable, null)
                            textLayer.background = rippleDrawable
                            success = true
                        }
                        if (!success) {
                            textLayer.setBackgroundResource(R.drawable.shape_text_selector)
                        }
                        // Clears the inner view's own background so the layer background set above
                        // is what shows behind the text.
                        textLayer.mainObject!!.setBackgroundColor(Color.TRANSPARENT)
                        val width = textLayer.mainObject!!.width
                        val height = textLayer.mainObject!!.height
                        // The size is read before the row is added or laid out.
                        Log.i("TEXT_PICKER", width.toString() + "" + " " + height)
                        textLayer.setOnClickListener(MultiClickListener(dialog, textConfig))
                        library.addView(textLayer)
                    }
                }

                // Shown even if no rows were added. The popup is dismissed right after, and
                // pendingTemplateLoad is cleared.
                dialog.show()
                popup.dismiss()
                activity.pendingTemplateLoad = false
            }

            0 -> { /* 新增圖片 */
                val dialog = Dialog(activity)
                // Kept on the activity as addImageDialog so it can be reached after this listener
                // returns.
                activity.addImageDialog = dialog
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.dialog_add_image)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // This resource replaces the transparent ColorDrawable set on the line above, so
                // shape_modal is the background that stays.
                dialog.window!!.setBackgroundDrawableResource(R.drawable.shape_modal)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    dialog.window!!.elevation = Dimens.dpToPxInt(50).toFloat()
                }

                val camera = dialog.findViewById<Button>(R.id.btn_camera)
                val gallery = dialog.findViewById<Button>(R.id.btn_select_from_gallery)
                // The camera and gallery buttons hand off to PostEditorClickListener with codes 13
                // and 14.
                camera.setOnClickListener(PostEditorClickListener(activity, 13))
                gallery.setOnClickListener(
                    PostEditorClickListener(
                        activity,
                        14
                    )
                )

                // Unlike the other branches, the popup closes after a 145 ms delay through a
                // Handler on the current thread's looper. pendingTemplateLoad is not touched here.
                dialog.show()
                // dismiss the popup shortly after the dialog is shown
                Handler().postDelayed(
                    DismissPopupRunnable(popup, activity),
                    145
                )
            }

            else -> {
                // Requires an editor fragment, since a null one throws here. The new shape is
                // added and selected, and its object controls are shown after the popup closes.
                val editorFragment = activity.editorFragment!!
                val layer = ShapeLayer(editorFragment.requireContext())
                editorFragment.addLayer(layer, null)
                editorFragment.selectLayer(layer)
                popup.dismiss()
                activity.pendingTemplateLoad = false
                activity.selectObjectControls(layer)
            }
        }
    }
}
