/*
 * Builds a menu for picking a frame shape and, for shapes that have one, a corner radius. On
 * construction it inflates its layout and hides itself and the corner-radius controls at the same
 * values the hide animations move them to. It then adds one tappable tile for each entry in
 * ShapeSettingsHolder.shapes. updateSelection writes the chosen shape's name and radius into the
 * views and highlights matching tiles, which relies on the tile order following the shapes list.
 * hideMenu, hideCornerRadiusControls and showCornerRadiusControls only run view property
 * animations and hand end-of-animation work to helper objects.
 */
package io.mivalin.android.tordetra.ui.posteditor.custommenus.shape

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import animation.AnimationEndAction
import app.imagesettings.AnimatorDelayHelper
import app.imagesettings.ImageViewAnimator
import app.imagesettings.TextViewAnimator
import app.tordetra.handlers.MultiClickListener
import io.mivalin.android.tordetra.R
import java.lang.ref.WeakReference
import app.frame.layer.ShapeLayer
import app.posteditor.shape.MenuActions
import app.posteditor.shape.ShapeCornerRadiusListener
import app.posteditor.shape.ShapeSelectorClickListener
import app.posteditor.shape.ShapeSelectorLambda
import app.posteditor.shape.ShapeSelectorRunnable
import app.design.ShapeSettingsHolder
import app.design.ShapeSettingsHolder.ShapeSettings
import app.color.Dimens

class ShapeSelectorMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0){
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Held weakly, so this menu does not keep the actions object alive; get() returns null until
     * one is assigned or after it is collected.
     */
    var menuActions = WeakReference<MenuActions>(null)
    var linkedObject: ShapeLayer? = null
    var onChangeListener: (Int) -> Unit = ShapeSelectorLambda.INSTANCE
    /**
     * Set false here and in hideMenu; nothing in this class sets it true. ShapeSettingsControlBar
     * reads it before calling hideMenu.
     */
    var menuShown = false
    var activeShapeSettings: ShapeSettings? = null
    var imageIcons: Array<Int> = arrayOf(
            R.drawable.ic_frame_no_frame_large,
            R.drawable.ic_frame_square_large,
            R.drawable.ic_frame_circle_large,
            R.drawable.ic_frame_hexagon_large,
    )

    var cornerRadius = 0

    init {

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.custom_menu_shape_selector, this, true)
        // Starts hidden at alpha 0 and 100px down, the same state hideMenu animates to.
        visibility = View.GONE
        translationY = 100f
        alpha = 0f

        menuShown = false
        orientation = LinearLayout.VERTICAL
        background = resources.getDrawable(R.color.offWhite95, null)
        isClickable = true

        // The corner-radius button stays hidden until updateSelection gets a shape with
        // hasCornerRadius.
        findViewById<LinearLayout>(R.id.btn_set_corner_radius).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_set_corner_radius).setOnClickListener(
            ShapeSelectorClickListener(this, 0)
        )
        // The seek bar and the three views below start at the values hideCornerRadiusControls
        // animates them to: alpha 0, with the seek bar 20px down and the others 40px to the right.
        findViewById<SeekBar>(R.id.sb_corner_radius).alpha = 0f
        findViewById<SeekBar>(R.id.sb_corner_radius).translationY = 20f
        findViewById<SeekBar>(R.id.sb_corner_radius).visibility = View.GONE

        for (v in arrayOf(
            findViewById<ImageView>(R.id.iv_back_to_shape_selector_settings),
            findViewById<TextView>(R.id.tv_corner_radius_title),
            findViewById<TextView>(R.id.tv_active_corner_radius),
        )) {

            v.apply {
                visibility = View.GONE
                alpha = 0f
                translationX = 40f
            }
        }

        findViewById<ImageView>(R.id.iv_back_to_shape_selector_settings).setOnClickListener(
            ShapeSelectorClickListener(this, 1)
        )

        findViewById<SeekBar>(R.id.sb_corner_radius).setOnSeekBarChangeListener(
            ShapeCornerRadiusListener(this)
        )

        // One tile per shape, added in list order. updateSelection maps child i back to
        // ShapeSettingsHolder.shapes[i], so ll_shape_selector_container must hold no other
        // children before or among these tiles.
        for (shapeSettings in ShapeSettingsHolder.shapes) {
            //Container
            val container = RelativeLayout(context)
            container.apply {
                background = resources.getDrawable(R.drawable.shape_shape_selector, null)
                val padding = Dimens.dpToPxInt(5)
                setPadding(padding, padding, padding, padding)
            }

            //Elements
            val iv = ImageView(context)
            val tv = TextView(context)

            //Layouts & Properties
            container.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The !! makes a shape without drawableId throw here, which fails construction of the
            // whole menu.
            iv.setImageResource(shapeSettings.drawableId!!)
            tv.text = shapeSettings.shapeName

            tv.apply {
                // The single-argument setTextAppearance exists only from API 23; older devices
                // need the overload that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.bodyText2)
                } else {
                    setTextAppearance(context, R.style.bodyText2)
                }
            }

            //Add elements to container
            container.addView(iv)
            container.addView(tv)

            (iv.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                iv.layoutParams = this
            }
            (iv.layoutParams as RelativeLayout.LayoutParams).apply {
                // A negative bottom margin reduces the space the image claims below itself by
                // 10dp, so the bottom-aligned label sits closer to or over the image.
                setMargins(0, 0, 0, -Dimens.dpToPxInt(10))
                iv.layoutParams = this
            }
            (tv.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                tv.layoutParams = this

                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                // Every label gets the same 75dp width with centered text, whatever the length of
                // the shape name.
                tv.width = Dimens.dpToPxInt(75)
            }

            (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Integer division halves the side margins. For example, if Dimens.dpToPxInt(5)
                // returns 15, the margins are 7 left, 30 top, 7 right and 15 bottom.
                setMargins(Dimens.dpToPxInt(5)/2, Dimens.dpToPxInt(5) * 2, Dimens.dpToPxInt(5)/2, Dimens.dpToPxInt(5))
                container.layoutParams = this
            }

            container.setOnClickListener(MultiClickListener(this, shapeSettings))

            findViewById<LinearLayout>(R.id.ll_shape_selector_container).addView(container)
        }

    }

    /**
     * A null argument clears activeShapeSettings but changes no views, so the previous labels and
     * tile highlights stay on screen.
     */
    fun updateSelection(shapeSettings: ShapeSettings?) {
        activeShapeSettings = shapeSettings
        activeShapeSettings?.let {
            findViewById<TextView>(R.id.tv_active_shape).text =
                String.format("(%s)", activeShapeSettings!!.shapeName)
            // Shapes without a corner radius hide the button. The label shows cornerRadius through
            // toInt(), and the !! throws if hasCornerRadius is true while cornerRadius is null.
            if (activeShapeSettings!!.hasCornerRadius) {
                findViewById<LinearLayout>(R.id.btn_set_corner_radius).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_btn_set_corner_radius).text =
                    String.format("Corner Radius (%d px)", activeShapeSettings!!.cornerRadius!!.toInt())

            } else {
                findViewById<LinearLayout>(R.id.btn_set_corner_radius).visibility = View.GONE
            }

            // The seek bar follows any stored radius, even for shapes whose button is hidden.
            shapeSettings?.cornerRadius?.let {
                findViewById<SeekBar>(R.id.sb_corner_radius).progress = it.toInt()
            }
        }


        activeShapeSettings?.let { settings ->

            for ((i, btn) in findViewById<LinearLayout>(R.id.ll_shape_selector_container).children.withIndex()) {
                if (ShapeSettingsHolder.shapes[i].shapeType == settings.shapeType) {
                    btn.alpha = 1f
                    btn.isSelected = true
                } else {
                    btn.alpha = 0.3f
                    btn.isSelected = false
                }
            }
        }

    }

    fun hideMenu() {
        // Fades out and moves 100px down over 150ms, returning to the construction state; the end
        // action is ShapeSelectorRunnable with code 0.
        animate()
                .alpha(0f)
                .translationY(100f)
                .setDuration(150)
                .withEndAction((ShapeSelectorRunnable(this, 0)))

        // Cleared right away rather than when the animation ends, so menuShown is already false
        // while the fade is still running.
        menuShown = false
    }

    fun hideCornerRadiusControls() {

        val views = arrayOf(
            findViewById<TextView>(R.id.tv_active_corner_radius),
            findViewById<TextView>(R.id.tv_corner_radius_title),
            findViewById<ImageView>(R.id.iv_back_to_shape_selector_settings),
        )

        // A staggered exit: the three views start after 0, 100 and 200ms, and each fades and
        // slides 40px right over 200ms.
        for ((counter, v) in views.withIndex()) {
            v.animate()
                .alpha(0f)
                .translationX(40f)
                .setDuration(200)
                .setStartDelay(100L * counter)
                .withEndAction(AnimationEndAction(v, 3))
        }

        // The seek bar fades and drops 20px with no delay; its end action is ShapeSelectorRunnable
        // with code 3.
        findViewById<SeekBar>(R.id.sb_corner_radius).animate()
            .alpha(0f)
            .translationY(20f)
            .setDuration(200)
            .withEndAction((ShapeSelectorRunnable(this, 3)))
    }

    /**
     * Brings back the shape-selection views: the corner-radius button with its icon and label, the
     * active-shape label, the title and the horizontal tile strip.
     */
    fun showCornerRadiusControls() {

        val views = arrayOf(
            findViewById<LinearLayout>(R.id.btn_set_corner_radius),
            findViewById<TextView>(R.id.tv_active_shape),
            findViewById<TextView>(R.id.tv_shape_selector_title)

        )

        // The button is made visible and enabled first, so its animation can be seen and it can
        // take taps.
        findViewById<LinearLayout>(R.id.btn_set_corner_radius).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.btn_set_corner_radius).isEnabled = true


        ImageViewAnimator.animateAlphaTranslation(findViewById<ImageView>(R.id.iv_btn_set_corner_radius), 1f, 0f, 0).setDuration(300)
        TextViewAnimator.animateAlphaTranslation(findViewById<TextView>(R.id.tv_btn_set_corner_radius), 1f, 0f, 100).setDuration(300)
        // The value returned by AnimatorDelayHelper.animateDelay is passed back in for the next
        // view, which chains the delay across the three views.
        var delayMultiplier: Long = 0
        for (v in views) {
            delayMultiplier =
            AnimatorDelayHelper.animateDelay(
                100,
                delayMultiplier,
                v.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(300),
                delayMultiplier,
                1L,
            )
        }

        // The strip is made visible before it is animated, because an animation on a GONE view
        // would not show.
        findViewById<HorizontalScrollView>(R.id.hsv_shape_selector_container).visibility = View.VISIBLE
        findViewById<HorizontalScrollView>(R.id.hsv_shape_selector_container).animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
    }

}
