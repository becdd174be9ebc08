/*
 * One View.OnClickListener serves many screens. Each constructor stores a case number and two
 * untyped objects, and onClick switches on that number and casts the objects back to the types
 * that constructor took. The cases reload the main feed by tier, sign out, delete selected posts,
 * start a template download, open colour pickers, return a text layer choice, and apply frame,
 * shape, font weight or colour picks in the editor menus. Which role listener and data play
 * differs per case, so a new case must keep its constructor and its branch casts in step.
 */
package app.tordetra.handlers

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import app.dialogs.TextLayerDialog
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.MainActivity
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButton
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.ColorPickerButtonBorderedSmall
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageFrameMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeFillColorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSelectorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextColorMenu
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.myposts.actions.removePosts
import app.frame.layer.ShapeLayer
import app.frame.layer.TextLayer
import app.colorpicker.ColorPickerDialog
import app.design.ImageFrameSettings
import app.design.ShapeSettingsHolder
import app.posteditor.async.TextLayerData
import app.posteditor.async.downloadTemplateCoroutine2
import kotlinx.coroutines.Dispatchers
import app.postmodel.TemplateModel2
import java.lang.ref.WeakReference

class MultiClickListener : View.OnClickListener {
    /**
     * Ranges over 0 to 11. Each value is set by exactly one constructor.
     */
    val _case : Int
    /**
     * Typed as Any, so a cast that does not match its constructor throws ClassCastException at
     * click time.
     */
    val listener : Any
    val data : Any

    /**
     * Unlike most constructors, this one puts the dialog in listener and the activity in data, and
     * branch 1 reads them that way round.
     */
    constructor(activity: MainActivity, dialog: Dialog) {
        _case = 1
        listener = dialog
        data = activity
    }

    constructor(fragment: MyPosts, dialog: Dialog) {
        _case = 2
        listener = fragment
        data = dialog
    }

    constructor(activity: PostEditorActivity, templateModel: TemplateModel2) {
        _case = 3
        listener = activity
        data = templateModel
    }

    constructor(context: Context, button: ColorPickerButton) {
        _case = 4
        listener = context
        data = button
    }

    constructor(context: Context, button: ColorPickerButtonBorderedSmall) {
        _case = 5
        listener = context
        data = button
    }

    constructor(dialog: TextLayerDialog, newTextLayerSpec: TextLayerData) {
        _case = 6
        listener = dialog
        data = newTextLayerSpec
    }

    constructor(imageFrameMenu: ImageFrameMenu, newFrameSettings: ImageFrameSettings.FrameSettings) {
        _case = 7
        listener = imageFrameMenu
        data = newFrameSettings
    }

    constructor(shapeFillColorMenu: ShapeFillColorMenu, color: Int) {
        _case = 8
        listener = shapeFillColorMenu
        data = color
    }

    constructor(shapeSelectorMenu: ShapeSelectorMenu, newShapeSettings: ShapeSettingsHolder.ShapeSettings) {
        _case = 9
        listener = shapeSelectorMenu
        data = newShapeSettings
    }

    constructor(fontFamilyMenu: FontFamilyMenu, fontWeightButton: TextView) {
        _case = 10
        listener = fontFamilyMenu
        data = fontWeightButton
    }

    constructor(textColorMenu: TextColorMenu, newTextColor: Int) {
        _case = 11
        listener = textColorMenu
        data = newTextColor
    }

    /**
     * The BooleanRef is read on every click, not when the listener is built, so a later change to
     * element switches the tier.
     */
    constructor(isPremium: Ref.BooleanRef, activity: MainActivity) {
        _case = 0
        listener = isPremium
        data = activity
    }

    // The case set by the constructor selects the action run on click
    override fun onClick(view: View) {
        val self: MultiClickListener = this
        when (self._case) {
            0 -> {
                val listener = self.listener as Ref.BooleanRef;
                val data = self.data as MainActivity;
                // For example, element true requests prepareData(true, "premium"), and false
                // requests "basic".
                if (listener.element) {
                    data.mainViewModel.prepareData(true, "premium")
                }
                else {
                    data.mainViewModel.prepareData(true, "basic")
                }
                // Disabling the reload button stops another reload from being requested until
                // something enables it again.
                data.findViewById<Button>(R.id.btn_reload_content).isEnabled = false
            }
            1 -> {
                val listener = self.data as MainActivity;
                val data = self.listener as Dialog;
                // Signs out of both the subscription view model and FirebaseAuth. The clicked view
                // is then disabled so a second tap cannot repeat the sign-out before the dialog
                // closes.
                listener.subscriptionViewModel.signOut()
                FirebaseAuth.getInstance().signOut()
                view.isEnabled = false
                data.dismiss()
            }
            2 -> {
                val listener = self.listener as MyPosts;
                val viewModel = listener.viewModel
                // toTypedArray makes a new array. The coroutine therefore removes the ids selected
                // at click time, even if exitEditMode then changes the selection.
                val postIds = listener.selectedPostIds.toTypedArray()
                // The removal runs in the view model's scope, so it can outlive the fragment; the
                // dialog closes without waiting for it.
                viewModel.viewModelScope.launch {
                    removePosts(postIds, viewModel)
                }
                listener.exitEditMode()
                val data = self.data as Dialog
                data.dismiss()
            }
            3 -> {
                val listener = self.listener as PostEditorActivity;
                val data = self.data as TemplateModel2;
                // Downloads the session's template (the one previewed: data); its row turns downloaded and the editor opens it.
                listener.viewModel.viewModelScope.launch(Dispatchers.IO) { listener.viewModel.downloadTemplateCoroutine2(null, null) }
            }
            4 -> {
                val listener = self.listener as Context;
                val data = self.data as ColorPickerButton
                val dialog: ColorPickerDialog = ColorPickerDialog.create(listener, false)
                // The dialog reports back to the button through a WeakReference and opens at the
                // button's current colour.
                dialog.listener = WeakReference(data)
                dialog.showWithColor(data.activeColor)
            }
            5 -> {
                val listener = self.listener as Context
                val data = self.data as ColorPickerButtonBorderedSmall
                // Here the button decides whether alpha is offered, and the dialog cannot be
                // cancelled, so it must be closed through its own controls.
                val dialog: ColorPickerDialog = ColorPickerDialog.create(listener, data.enableAlphaSettings)
                dialog.setCancelable(false)
                dialog.listener = WeakReference(data)
                dialog.showWithColor(data.activeColor)
            }
            6 -> {
                val listener = self.listener as TextLayerDialog
                val data = self.data as TextLayerData
                // The callback fires only if it is still referenced. The reference is then cleared
                // so it cannot fire twice before dismiss.
                listener.resultCallbackRef.get()?.onTextPicked(data)
                listener.resultCallbackRef.clear()
                listener.dismiss()
            }
            7 -> {
                val listener = self.listener as ImageFrameMenu
                val data = self.data as ImageFrameSettings.FrameSettings
                // Acts only when no frame is active or a different identifier was tapped, so
                // tapping the current frame does nothing.
                if (listener.activeFrameSettings == null || listener.activeFrameSettings!!.identifier != data.identifier) {
                    listener.activeFrameSettings = ImageFrameSettings.FrameSettings.copy(data, null, null, null, null, 0, null, false, false, null, 511)
                    // Throws if linkedObject is null. The settings are applied to the layer first,
                    // then the menu rebinds and refreshes its selection.
                    listener.linkedObject!!.applyFrameSettings(listener.activeFrameSettings!!)
                    listener.bindFrameSettings(listener.activeFrameSettings)
                    listener.updateSelectedFrame()
                }
            }
            8 -> {
                val listener = self.listener as ShapeFillColorMenu
                val data = self.data as Int
                listener.applyActiveColor(data)
            }
            9 -> {
                val listener = self.listener as ShapeSelectorMenu
                val data = self.data as ShapeSettingsHolder.ShapeSettings
                // Follows the same rule as frames: tapping the already active shape identifier
                // changes nothing.
                if (listener.activeShapeSettings == null || listener.activeShapeSettings!!.identifier != data.identifier) {
                    val newShapeSettings = ShapeSettingsHolder.ShapeSettings.copy(data, null, null, null, 0, null, null, false, null, 255)
                    listener.activeShapeSettings = newShapeSettings
                    (listener.linkedObject as ShapeLayer).setShape(newShapeSettings)
                    listener.updateSelection(listener.activeShapeSettings)
                    // The layout reset goes through a weak reference and is skipped if those menu
                    // actions are gone.
                    listener.menuActions.get()?.resetLayout()
                }
            }
            10 -> {
                val listener = self.listener as FontFamilyMenu;
                val data = self.data as TextView
                val m = listener.activeFontWeightMenu
                // Every weight option is first returned to the normal unselected style and
                // typeface, and only then is the stored button marked below.
                if (m != null) {
                    for (child in m.children) {
                        val view = child as TextView
                        view.isSelected = false
                        // setTextAppearance(int) exists only from API 23; older versions need the
                        // Context overload.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            view.setTextAppearance(R.style.segmented_menu)
                        } else {
                            view.setTextAppearance(listener.context, R.style.segmented_menu)
                        }
                        view.setTypeface(view.typeface, Typeface.NORMAL)
                    }
                }
                data.isSelected = true
                // Here view is the clicked view passed to onClick, not the loop variable, so the
                // weight comes from the clicked view's tag. It must hold an Int, and
                // activeFontFamilyId must be non-null or the next line throws.
                listener.activeFontWeight = view.tag as Int
                (listener.linkedObject as TextLayer).applyFont(listener.activeFontFamilyId!!, listener.activeFontWeight)
                listener.weakCallback.get()?.hideBackgroundMenu()
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    data.setTextAppearance(R.style.segmented_menu_selected);
                } else {
                    data.setTextAppearance(listener.context, R.style.segmented_menu_selected);
                }
                data.setTypeface(data.typeface, Typeface.BOLD)
            }
            else -> {
                // Reached for case 11 and any other value. The shown constructors only set 11
                // here, and the colour is handed to the text colour menu.
                val listener = self.listener as TextColorMenu
                val data = self.data as Int
                listener.applyColor(data)
            }
        }
    }
}
