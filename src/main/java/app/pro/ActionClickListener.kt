/*
 * Serves as one click listener for two unrelated screens, choosing its behavior by an integer kind
 * fixed by whichever public constructor built it. Kind 0 belongs to a transfer-confirmation dialog
 * on Pro: it queues a PurchaseTask for each current purchase and then locks the dialog's buttons.
 * Kind 1 belongs to a font-family item in FontFamilyMenu: it applies the tapped family when it
 * differs from the active one, then either builds a floating font-weight selector over the family
 * list or hides the open one. Both branches read and write state kept on the owner, not in the
 * listener.
 */
package app.pro

import android.app.Dialog
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.color.Dimens
import app.data.sync.PurchaseTask
import app.tordetra.handlers.MultiClickListener
import app.design.FontCatalog
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.pro.Pro
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu
import kotlin.jvm.internal.Ref

/**
 * The three payload fields are typed Any and only make sense together with kind; onClick casts
 * them back, so a mismatched kind would fail with a ClassCastException.
 */
class ActionClickListener private constructor(
    val kind: Int,
    val owner: Any,
    val secondary: Any,
    val tertiary: Any
) : View.OnClickListener {
    /**
     * Kind 0: the dialog's negative button and the dialog itself, which are locked after the
     * transfer starts.
     */
    constructor(
        owner: Pro, secondary: Button, tertiary: Dialog
    ) : this(0, owner, secondary, tertiary)
    /**
     * Kind 1: the family this item stands for, plus a holder whose element must be the item's
     * RelativeLayout when the click arrives.
     */
    constructor(
        owner: FontFamilyMenu, secondary: FontCatalog.FontFamily, tertiary: Ref.ObjectRef<*>
    ) : this(1, owner, secondary, tertiary)


    /**
     * Any kind other than 0 takes the font branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val owner = owner as Pro
                val negativeButton = secondary as Button
                val confirmTransferDialog = tertiary as Dialog

                val subViewModel = owner.userViewModel
                Log.d("SubViewModel", "transferSubscriptions")
                // If the purchase list is null nothing is queued, yet the buttons below are still
                // disabled.
                val subs = subViewModel.purchases.value
                subs?.forEach {
                    val sku = it.skus.get(0)
                    val token = it.purchaseToken
                    // Only purchases with both a first sku and a token are sent; each such
                    // purchase gets exactly one task on the data source's executor, so the click
                    // returns without waiting for them.
                    if (sku != null && token != null) {
                        val dataSource = subViewModel.repository.webDataSource
                        dataSource.executor.execute(PurchaseTask(dataSource, sku, token, 1))
                    }
                }

                // Disabling both buttons and outside-touch cancel keeps a second tap from queueing
                // the same tasks again; v must be non-null here or this throws.
                v!!.isEnabled = false
                negativeButton.isEnabled = false
                confirmTransferDialog.setCanceledOnTouchOutside(false)
            }
            else -> {
                val owner = owner as FontFamilyMenu
                val item = secondary as FontCatalog.FontFamily
                val selectedMenuItem = tertiary as Ref.ObjectRef<RelativeLayout>

                // apply the font family if it has changed
                if (owner.activeFontFamilyId == null
                    || owner.activeFontFamilyId != item.index) {
                    // Picking a different family resets the weight to that family's default,
                    // because the old weight index may not exist in the new family.
                    owner.activeFontFamilyId = item.index
                    owner.activeFontWeight = item.defaultWeightIndex
                    owner.linkedObject!!.applyFont(owner.activeFontFamilyId!!, owner.activeFontWeight)
                    // The callback is weakly held, so if it has been collected the color menu is
                    // simply left as is.
                    owner.weakCallback.get()?.hideColorMenu()
                }
                // show/hide font weight menu
                val weights = item.weights
                // isSelected is read before refreshFontSelection runs at the end, so the weight
                // menu opens only on a tap at an item that was already selected, with more than
                // one weight and no menu open; any other tap goes to the hide branch.
                if (selectedMenuItem.element!!.isSelected && weights.size > 1
                    && owner.activeFontWeightMenu == null) { // if font family is already selected show weight menu
                    val fontSelector = selectedMenuItem.element!!
                    // hide opened font weight menu
                    if (owner.activeFontWeightMenu != null) {
                        owner.hideFontWeightMenu()
                    }
                    // Each selector is expected to contain a view tagged FONT_WEIGHT_INDICATOR,
                    // otherwise the next line throws; a running animation is cancelled first so
                    // the rotation starts cleanly.
                    owner.activeFontWeightIndicator = fontSelector.findViewWithTag("FONT_WEIGHT_INDICATOR")
                    owner.activeFontWeightIndicator!!.animate().cancel()
                    // indicate that font weight can be changed
                    owner.activeFontWeightIndicator!!.animate().rotation(45f).setDuration(300)
                    // build font weight menu
                    val container = HorizontalScrollView(owner.context)
                    val fontWeightMenu = LinearLayout(owner.context)
                    fontWeightMenu.setBackgroundResource(R.drawable.shape_segmented_menu_background)
                    val padding = Dimens.dpToPxInt(3)
                    fontWeightMenu.setPadding(padding, padding, padding, padding)
                    fontWeightMenu.elevation = 40f

                    // create font weight buttons
                    for (i in weights.indices) {
                        val fontWeightButton = TextView(owner.context)
                        val horizontalPadding = Dimens.dpToPxInt(15)
                        val verticalPadding = Dimens.dpToPxInt(5)
                        fontWeightButton.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding)
                        fontWeightButton.text = weights[i].name
                        fontWeightButton.isClickable = true
                        fontWeightButton.setBackgroundResource(R.drawable.shape_segmented_menu_button)
                        // Only the active weight gets the selected style and bold face; the SDK
                        // split exists because the one-argument setTextAppearance is available
                        // only from API 23.
                        if (i == owner.activeFontWeight) {
                            fontWeightButton.isSelected = true
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                fontWeightButton.setTextAppearance(R.style.segmented_menu_selected)
                            } else {
                                fontWeightButton.setTextAppearance(owner.context, R.style.segmented_menu_selected)
                            }
                            fontWeightButton.setTypeface(fontWeightButton.typeface, Typeface.BOLD)
                        } else {
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                fontWeightButton.setTextAppearance(R.style.segmented_menu)
                            } else {
                                fontWeightButton.setTextAppearance(owner.context, R.style.segmented_menu)
                            }
                        }
                        // The tag carries the weight's index in item.weights, so the listener can
                        // tell which button was pressed.
                        fontWeightButton.tag = i
                        fontWeightButton.setOnClickListener(MultiClickListener(owner, fontWeightButton))
                        fontWeightMenu.addView(fontWeightButton)
                    }
                    container.addView(fontWeightMenu)
                    // add the container with font weight menu over the font family container
                    (owner.findViewById<View>(R.id.fl_font_family_container) as FrameLayout).addView(container)

                    // stretch the container to the full width
                    val containerParams = container.layoutParams
                    containerParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    containerParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
                    container.layoutParams = containerParams

                    // add padding
                    val p = Dimens.dpToPxInt(10)
                    container.setPadding(p, p, p, p)
                    // Turning off clipping lets the elevated menu draw into the 10dp padding.
                    container.clipToPadding = false

                    val menuParams = fontWeightMenu.layoutParams
                    menuParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
                    menuParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
                    fontWeightMenu.layoutParams = menuParams

                    // horizontal center of the selected item, considering the current scroll position
                    val itemGlobalX = fontSelector.x -
                            (fontSelector.parent.parent as HorizontalScrollView).scrollX +
                            fontSelector.width / 2
                    // A spec of 0 is UNSPECIFIED, so each view reports its natural width before
                    // layout has run.
                    fontWeightMenu.measure(0, 0)
                    container.measure(0, 0)

                    // move the menu under the item only if it doesn't exceed width of the layout
                    if (container.measuredWidth < (owner.findViewById<View>(R.id.fl_font_family_container) as FrameLayout).width) {
                        // With center 200, menu width 160 and p 10, the container starts at 200 -
                        // 80 - 10 = 110; if the container is 180 wide in a 250-wide frame, 110 +
                        // 180 = 290 overflows, so it is pinned at 250 - 180 = 70.
                        var scrollToX = itemGlobalX - fontWeightMenu.measuredWidth / 2 - p
                        if (scrollToX < 0) scrollToX = 0f
                        // if it hangs out of the layout to the right
                        if (container.measuredWidth + scrollToX > (owner.findViewById<View>(R.id.fl_font_family_container) as FrameLayout).width) {
                            scrollToX = ((owner.findViewById<View>(R.id.fl_font_family_container) as FrameLayout).width - container.measuredWidth).toFloat()
                        }
                        container.translationX = scrollToX
                    }

                    // show with animation
                    owner.activeFontWeightMenu = fontWeightMenu
                    owner.activeFontWeightMenu!!.alpha = 0f
                    owner.activeFontWeightMenu!!.translationY = 30f;
                    owner.activeFontWeightMenu!!.animate().alpha(1f).translationY(0f).setDuration(200)
                } else {
                    owner.hideFontWeightMenu()
                }
                // Runs after both branches so the item highlight matches the family just applied.
                owner.refreshFontSelection()
            }
        }
    }
}
