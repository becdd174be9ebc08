/*
 * Wraps an editable TextView in a selectable, movable layer and keeps its size as an unscaled base
 * text size and width that are multiplied by scaleFactor for display. Whenever size, width or font
 * changes, the view is measured, laid out at the origin, aspectAngle is recomputed from its
 * width/height and updateGeometry refreshes the selector geometry and the side-handle hit area in
 * bounds. getTextLayerSpec writes the layer out as TextLayerData and applyTextLayerSpec (reached
 * through onLayerState) rebuilds it, using the same field mapping in both directions. startEditing
 * and finishEditing switch between moving the layer and typing into it, which changes touch
 * interception and handler display. Optional background and backline renderers from TextStyles are
 * drawn in drawContent.
 */
package app.frame.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.os.Build
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.posteditor.async.LayerState
import app.posteditor.async.TextLayerData
import app.posteditor.async.TextLayerData.TextBackgroundStyleData
import app.posteditor.async.TextLayerData.TextBacklineStyleData
import app.posteditor.async.TextLayerData.TextStylesData
import app.design.FontCatalog.FontWeight
import app.design.FontCatalog.fontFamilies
import app.color.Dimens
import backline.BacklineRenderer
import backline.TextStyles
import kotlin.math.atan
import kotlin.math.round

/**
 * Every method casts mainObject to TextView, so it must stay the TextView created in init.
 */
class TextLayer(context: Context, layerSize: Int, mainObjectSize: Int) :
    SelectorLayout(context, layerSize, mainObjectSize) {
    /**
     * When false, onInterceptTouchEvent takes every touch and dispatchDraw shows the scale
     * handlers; when true, touches reach the TextView and the handlers are hidden.
     */
    var inEditTextMode: Boolean = false
    var textStyles: TextStyles? = null

    /**
     * The default colour has 0xff in its top byte, so it is opaque; toInt keeps the same 32 bits
     * as a negative Int.
     */
    class TextSettings(
        var fontFamilyIndex: Int = 0,
        var fontWeightIndex: Int = fontFamilies[0].defaultWeightIndex,
        var color: Int = (0xff333333).toInt()
    ) { }

    /**
     * Both are null until applyFont runs in init; getTextLayerSpec dereferences them with !! and
     * relies on that call.
     */
    var activeFontFamilyIndex: Int? = null
    var activeFontWeightIndex: Int? = null
    /**
     * applyTextLayerSpec sets 0 for left, 1 for center and 2 for right.
     */
    var activeTextAlignment: Int = 0

    /**
     * Hit area around the right-edge width handle, rebuilt by updateGeometry and already mapped
     * through the text view's matrix.
     */
    var bounds = RectF()
    var tempBounds = RectF()

    var defaultWeights = arrayOf(3, 1, 5)


    /**
     * Backing values for the overridden handler getters and setters; updateHandlerHeight
     * overwrites the height after every geometry update.
     */
    private var handlerWidth2 = Dimens.dpToPxInt(4)
    private var handlerHeight2 = Dimens.dpToPxInt(20)

    var defaultSettings = TextSettings()
    /**
     * Displayed text size and width are base values times this factor; the textSize setter and
     * resizeWidth divide by it, so it must not be zero.
     */
    var scaleFactor: Float = 1.0f

    /**
     * Snapshot taken by startEditing so finishEditing can report whether the text changed.
     */
    var startingText: String = ""


    /**
     * Unscaled values; scaleTo derives the displayed size and width from them.
     */
    var baseTextSize: Float = 24f
    var baseWidth: Int = 640
    @JvmField
    var minHeight: Int = Dimens.dpToPxInt(2)

    init {
        defaultSettings.color = (0xff333333).toInt()
        // Initialize view
        layoutParams = ViewGroup.LayoutParams(layerSize, mainObjectSize)
        useScaleHandler = false
        mainObject = TextView(context)
        val textView = mainObject as TextView
        baseTextSize = 24f
        baseWidth = 640
        minHeight = Dimens.dpToPxInt(2)

        // font
        defaultWeights = arrayOf(3, 1, 5)
        activeTextAlignment = 0
        bounds = RectF()

        // The styles object is given this layer and initialised at once, so drawContent always
        // finds a non-null textStyles after construction.
        textStyles = TextStyles(context, this).also { it.ensureRenderers() }

        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.includeFontPadding = false

        textView.textAlignment = View.TEXT_ALIGNMENT_GRAVITY

        // An EDITABLE buffer lets the keyboard and the text watcher modify the text in place.
        textView.setText("", TextView.BufferType.EDITABLE)

        // A fixed pixel width makes the text wrap inside it, while the height follows the content.
        textView.width = baseWidth
        // The font is applied before the measure below because the typeface changes the measured
        // size.
        applyFont(defaultSettings.fontFamilyIndex, defaultSettings.fontWeightIndex)

        textView.isCursorVisible = true
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true
        textView.showSoftInputOnFocus = true
        textView.isDuplicateParentStateEnabled = true
        textView.inputType = InputType.TYPE_CLASS_TEXT
        textView.minimumHeight = minHeight
        textView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        textView.setSingleLine(false)

        // Assigning textView.textSize uses sp units, while this class's textSize property works in
        // pixels.
        textView.textSize = baseTextSize
        baseTextSize = textView.textSize
        textView.setTextColor(defaultSettings.color)

        // UNSPECIFIED measure keeps the fixed width and lets height grow with the content; layout
        // at (0,0) makes measuredWidth and measuredHeight valid for aspectAngle.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        mainObject!!.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

        // The angle of the box's diagonal from the vertical, for example a 640 by 64 box gives
        // atan(10), about 1.47 radians.
        aspectAngle = atan(mainObject!!.measuredWidth.toFloat() / mainObject!!.measuredHeight)
        textView.addTextChangedListener(TextLayerWatcher(this@TextLayer))
        textView.setOnEditorActionListener(EditorActionAdapter(this@TextLayer))
        addView(textView)
        // Runs after layout so that bounds are built from the measured frame.
        updateGeometry()
        // ViewGroups skip their own drawing by default; clearing this flag lets the layer draw its
        // styles.
        setWillNotDraw(false)
    }

    /**
     * A null weight index falls back to the family's default. Families with no weights use the
     * family resource, and any other family indexes its weights list, which throws on an
     * out-of-range index. The chosen indices are stored and the view is re-measured, since a new
     * typeface changes its size.
     */
    fun applyFont(fontFamilyIndex: Int, fontWeightIndex: Int? = null) {

        val appliedFontWeightIndex = fontWeightIndex ?: fontFamilies[fontFamilyIndex].defaultWeightIndex

        val fontResId = if (fontFamilies[fontFamilyIndex].weights.isEmpty()) {
            fontFamilies[fontFamilyIndex].fontResId
        } else {
            fontFamilies[fontFamilyIndex].weights[appliedFontWeightIndex].fontResId!!
        }
        val textView = mainObject as TextView
        textView.typeface = ResourcesCompat.getFont(context, fontResId)

        activeFontFamilyIndex = fontFamilyIndex
        activeFontWeightIndex = fontWeightIndex
            ?: fontFamilies[fontFamilyIndex].defaultWeightIndex
        updatePivotAndAspect()
    }

    fun getTextLayerSpec(): TextLayerData {
        val textLayerSpec = TextLayerData()
        val textView = mainObject as TextView
        // Masking with 0xf keeps the horizontal gravity bits: Gravity.CENTER (17) gives 1
        // ("center") and the default TOP|START gives 3 ("left"); any unmatched value is saved as
        // "center".
        val textAlignment = if ((textView.gravity and 0xf) == Gravity.LEFT) {
            "left"
        } else if ((textView.gravity and 0xf) == Gravity.CENTER_HORIZONTAL) {
            "center"
        } else if ((textView.gravity and 0xf) == Gravity.RIGHT) {
            "right"
        } else {
            "center"
        }

        // Families without weights are always saved as "Regular".
        val fontWeight = if (fontFamilies[activeFontFamilyIndex!!].weights.isNotEmpty()) {
            fontFamilies[activeFontFamilyIndex!!].weights[activeFontWeightIndex!!].name
        } else {
            "Regular"
        }
        textLayerSpec.text = textView.text.toString()
        textLayerSpec.position = arrayOf(textView.x, textView.y).toList()
        // textSize and textWidth are the displayed pixel values, so the scale is built into them;
        // on restore, scaleFactor is reset to 1.
        textLayerSpec.textSize = textSize
        textLayerSpec.textWidth = (baseWidth * scaleFactor)
        textLayerSpec.fontFamily = fontFamilies[activeFontFamilyIndex!!].name

        // %X prints the int's full two's-complement bits, so an opaque colour like 0xff333333
        // becomes "#FF333333", which Color.parseColor reads back as AARRGGBB.
        textLayerSpec.textColor = String.format("#%06X", textView.currentTextColor)
        textLayerSpec.opacity = textView.alpha
        textLayerSpec.rotation = textView.rotation
        textLayerSpec.textAlignment = textAlignment
        textLayerSpec.fontWeight = fontWeight
        textLayerSpec.characterSpacing = textView.letterSpacing - 0.0f
        textLayerSpec.lineSpacing = textView.lineSpacingMultiplier
        textLayerSpec.lineHeight = textView.lineHeight.toFloat()
        // Pixel offset of the first line's baseline from the view's top; applyTextLayerSpec uses
        // it to put the baseline back in the same place.
        textLayerSpec.textBaseline = textView.layout.getLineBaseline(0).toFloat()

        // Each renderer's padding and spacing are stored under different names for background and
        // backline; applyTextLayerSpec reverses exactly this mapping.
        textStyles?.run {
            val stylesData = TextStylesData()
            textLayerSpec.textStyles = stylesData

            if (background != null) {
                stylesData.textBackground = TextBackgroundStyleData().apply {
                    isActive = background!!.selected
                    backgroundColor = String.format("#%06X", background!!.color)
                    horizontalPadding = background!!.padding
                    verticalPadding = background!!.spacing
                }
            }

            if (backline != null) {
                stylesData.textBackline = TextBacklineStyleData().apply {
                    isActive = backline!!.selected
                    lineColor = String.format("#%06X", backline!!.color)
                    lineWidth = backline!!.padding
                    linePosition = backline!!.spacing
                }

            }
        }
        return textLayerSpec
    }

    /**
     * The stamp is stored before the spec is applied; the cast assumes the state carries
     * TextLayerData.
     */
    override fun onLayerState(layerState: LayerState) {
        stateStamp = layerState.stateStamp
        applyTextLayerSpec(this, layerState.layerSpec as TextLayerData)

    }

    /**
     * The cast throws if textStyles is null. The background is drawn first, so a selected backline
     * appears over it.
     */
    override fun drawContent(canvas: Canvas) {
        (textStyles as TextStyles).run {
            background?.let {
                if (it.selected) it.draw(canvas)
            }
            backline?.let {
                if (it.selected) it.draw(canvas)
            }
        }
    }

    /**
     * A new spec is built on every call, so the state reflects the view as it is now.
     */
    override val layerState: LayerState
        get() = LayerState (
            layerId.toString(),
            isSelected,
            getTextLayerSpec(),
            stateStamp
        )

    /**
     * The selector colour is saved for finishEditing, and the paints are rebuilt so the new colour
     * shows. The current text is recorded before focus is requested and the soft keyboard is
     * shown.
     */
    fun startEditing() {
        previousColor = selectorBaseColor
        selectorBaseColor = 0xEEEEEE
        initPaints()
        updateHandlerHeight()
        val textView = mainObject as TextView
        inEditTextMode = true
        startingText = textView.text.toString()
        textView.setTextIsSelectable(true)
        textView.isClickable = true
        textView.isFocusable = true
        textView.requestFocus()
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(textView, 1)
    }

    /**
     * Restores the selector colour, hides the keyboard and returns true only if the text differs
     * from the startEditing snapshot, e.g. "Hi" edited to "Hi!" returns true.
     */
    fun finishEditing(): Boolean {
        selectorBaseColor = previousColor
        initPaints()

        val textView = mainObject as TextView
        textView.setTextIsSelectable(false)
        inEditTextMode = false
        Log.i("FINISH_EDIT", "Finish Edit")
        textView.clearFocus()
        invalidate()
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(windowToken, 0)
        return startingText != textView.text.toString()
    }

    /**
     * At density 1, a text height of 20 px gives 32 >= 24, so the handle is 16 px; a height of 50
     * px gives the fixed 32 px handle.
     */
    fun updateHandlerHeight() {
        val textView = mainObject as TextView
        val heightDp = Dimens.dpToPxInt(32);
        val textHeight = textView.measuredHeight;
        if (heightDp >= textHeight + Dimens.dpToPxInt(4)) {
            handlerHeight = textView.measuredHeight - Dimens.dpToPxInt(4);
        } else {
            handlerHeight = Dimens.dpToPxInt(32);
        }
    }

    /**
     * For example, base size 24 and factor 1.5 give size 36 and width 960. The values at points[4]
     * and points[5] are read before and after updateGeometry, and the view is shifted by half
     * their change; if points[4] goes from 100 to 160, x moves by -30.
     */
    fun scaleTo(factor: Float) {
        val textView = mainObject as TextView
        val oldXCenter: Float = points[4]
        val oldYCenter: Float = points[5]

        scaleFactor = factor
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, round(baseTextSize * factor))
        textView.width = round(factor * baseWidth).toInt()
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        mainObject!!.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        aspectAngle = atan(mainObject!!.measuredWidth.toFloat() / mainObject!!.measuredHeight)
        updateGeometry()
        val newXCenter: Float = points[4]
        val newYCenter: Float = points[5]
        mainObject!!.x = mainObject!!.x + (oldXCenter - newXCenter) / 2
        mainObject!!.y = mainObject!!.y + (oldYCenter - newYCenter) / 2
        mainObject!!.invalidate()
    }

    /**
     * The requested width is turned into a base width and then scaled back, so rounding can change
     * it: width 301 at factor 2 gives base 150 (ties round to even) and a displayed width of 300.
     */
    fun resizeWidth(width: Int) {
        val textView = mainObject as TextView
        baseWidth = round(width / scaleFactor).toInt()
        textView.width = round(scaleFactor * baseWidth).toInt()
        Log.i("RESIZE_WIDTH", "%d %f %d %d".format(width, scaleFactor, baseWidth, textView.width))
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        aspectAngle = atan(mainObject!!.measuredWidth.toFloat() / mainObject!!.measuredHeight)
        updateGeometry()
    }

    /**
     * A top-left pivot makes rotation turn around the view's origin, which the re-measure and
     * aspectAngle then use.
     */
    fun updatePivotAndAspect() {
        val textView = (mainObject as TextView)
        textView.pivotX = 0f
        textView.pivotY = 0f
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        mainObject!!.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        aspectAngle = atan(mainObject!!.measuredWidth.toFloat() / mainObject!!.measuredHeight)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Set before super draws, so the handlers are hidden for the whole frame while editing.
        setDisplayingScaleHandlers(!inEditTextMode)
        super.dispatchDraw(canvas)
    }

    override var handlerHeight: Int
        get() {
            return handlerHeight2
        }
        set(height) {
            handlerHeight2 = height
        }

    override var handlerWidth: Int
        get() {
            return handlerWidth2
        }
        set(width) {
            handlerWidth2 = width
        }

    /**
     * Outside edit mode, returning true routes every gesture to the layer's own touch handling, so
     * the TextView gets no cursor or selection touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (!inEditTextMode) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Reads and writes pixels. The setter also recomputes baseTextSize, so a later scaleTo keeps
     * the size: 48 px at factor 2 stores 24. It updates only the handler height, so callers must
     * refresh the aspect and geometry themselves.
     */
    var textSize: Float
        get() {
            val textView = mainObject as TextView
            return textView.textSize
        }
        set(value) {
            val textView = mainObject as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            baseTextSize = value / scaleFactor
            textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
            updateHandlerHeight()
        }

    /**
     * Centres the handle vertically on the right edge, half overlapping it, and pads it by 40 px
     * sideways and 5 px vertically. For right 600, handler 8 by 32, top 0 and bottom 100, the
     * result is (556, 29, 644, 71) before mapRect turns it into an axis-aligned box in parent
     * space.
     */
    override fun updateGeometry() {
        super.updateGeometry()
        if (mainObject != null) {
            updateHandlerHeight()

            val matrix = mainObject!!.matrix
            val right: Float = (-handlerWidth / 2) +
                    (mainObject!!.right.toFloat())

            val top: Float = mainObject!!.top.toFloat()
            val bottom: Float = mainObject!!.bottom.toFloat()
            val yPosition = (top + bottom - handlerHeight) / 2


            bounds.set(
                right - 40,
                yPosition - 5,
                right + handlerWidth + 40,
                yPosition + handlerHeight + 5
            )

            matrix.mapRect(bounds)
        }
    }

    /**
     * The order matters: scaleFactor is reset before the pixel text size so that size becomes the
     * base. The font, spacing, line height and width are applied before the baseline is read, and
     * the final measure and geometry update come last. Malformed colour strings make
     * Color.parseColor throw.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun applyTextLayerSpec(
            textLayer: TextLayer,
            textLayerSpec: TextLayerData,
            uiMode: Boolean = true
        ) {

            val textView: TextView = textLayer.mainObject as TextView
            textView.x = textLayerSpec.position[0].toFloat()
            textView.y = textLayerSpec.position[1].toFloat()
            textView.text = textLayerSpec.text
            // An unknown alignment string leaves the gravity and activeTextAlignment as they were.
            when (textLayerSpec.textAlignment) {
                "center" -> {
                    textView.gravity = Gravity.CENTER
                    textLayer.activeTextAlignment = 1
                }
                "left" -> {
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textLayer.activeTextAlignment = 0
                }
                "right" -> {
                    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textLayer.activeTextAlignment = 2
                }
            }
            textView.setTextColor(Color.parseColor(textLayerSpec.textColor))
            textView.alpha = textLayerSpec.opacity

            textLayer.scaleFactor = 1.0f
            textLayer.textSize = textLayerSpec.textSize

            // An unknown family name falls back to index 0; the family's own index field is used,
            // not its position found by the search.
            val fontFamilyIndex = fontFamilies.find { it.name == textLayerSpec.fontFamily }?.index ?: 0

            // A non-numeric weight is matched by name and falls back to the default index, while a
            // null weight gives index 0. A numeric weight picks the closest entry, with ties going
            // to the earlier one: for 300, 400 and 700, a request of 550 gives 400. For a family
            // without weights the value is its resource id, which applyFont stores but never uses
            // as an index.
            val fontWeightIndex = when {
                textLayerSpec.fontWeight?.toIntOrNull() == null -> {
                    val customWeight = textLayerSpec.fontWeight
                    if (fontFamilies[fontFamilyIndex].weights.isEmpty()) {
                        fontFamilies[fontFamilyIndex].fontResId
                    } else {
                        val defaultWeightIndex = fontFamilies[fontFamilyIndex].defaultWeightIndex

                        customWeight?.let { weight ->
                            var weightIndex = defaultWeightIndex

                            var foundWeight: FontWeight? = null
                            for (w in fontFamilies[fontFamilyIndex].weights) {
                                if (w.name == weight) {
                                    foundWeight = w
                                    break
                                }
                            }
                            if (foundWeight != null) {
                                weightIndex = fontFamilies[fontFamilyIndex].weights.indexOf(foundWeight)
                            }
                            weightIndex
                        } ?: 0
                    }
                }

                else -> {
                    val weight = textLayerSpec.fontWeight!!.toInt()
                    if (fontFamilies[fontFamilyIndex].weights.isEmpty()) {
                        fontFamilies[fontFamilyIndex].fontResId
                    } else {
                        val defaultWeightIndex = fontFamilies[fontFamilyIndex].defaultWeightIndex

                        var targetWeightIndex = defaultWeightIndex
                        var minDifference = Int.MAX_VALUE
                        var bestMatch: FontWeight? = null

                        // pick the weight closest to the requested numeric weight
                        for (w in fontFamilies[fontFamilyIndex].weights) {
                            val difference = Math.abs(w.weight - weight)
                            if (difference < minDifference) {
                                minDifference = difference
                                bestMatch = w
                            }
                        }
                        if (bestMatch != null) {
                            targetWeightIndex = fontFamilies[fontFamilyIndex].weights.indexOf(bestMatch)
                        }
                        targetWeightIndex
                    }
                }
            }

            textLayer.applyFont(fontFamilyIndex, fontWeightIndex)

            textView.letterSpacing = textLayerSpec.characterSpacing
            if (uiMode) {
                textView.letterSpacing = textView.letterSpacing + 0.0f
            }

            // API 28 and later set the pixel line height directly; older versions use a
            // multiplier, e.g. 36 / 24 = 1.5.
            if (Build.VERSION.SDK_INT >= 28) {
                textView.lineHeight = textLayerSpec.lineHeight.toInt()
            } else {
                textView.setLineSpacing(0f, (textLayerSpec.lineHeight / textLayerSpec.textSize))
            }

            // With scaleFactor at 1, this makes baseWidth equal to the saved width.
            textLayer.resizeWidth(textLayerSpec.textWidth.toInt())
            textView.rotation = textLayerSpec.rotation
            Log.i("TEXT_LAYER", "${textLayerSpec.text} ${textLayerSpec.textBaseline}" )

            // Shifts y so the first baseline lands at saved y plus saved baseline: saved baseline
            // 30, current baseline 28 and y 100 give 102.
            if (textLayerSpec.textBaseline != null) {
                val baseLine = textLayerSpec.textBaseline!!.toFloat()
                Log.i("TEXT_LAYER", "$baseLine ${textView.layout.getLineBaseline(0)}" )
                textView.y = baseLine - textView.layout.getLineBaseline(0) + textLayerSpec.position[1].toFloat()
            }


            // When styles are present they replace the existing ones with a new, uninitialised
            // TextStyles; the background is built with argument 0 and the backline with 1. Without
            // styles, the current ones are kept.
            textLayerSpec.textStyles?.also {
                textLayer.textStyles = TextStyles(textLayer.context, textLayer)

                // init backgraund
                if (it.textBackground != null) {
                    val background = BacklineRenderer(textLayer.context, textLayer, 0)
                    val backgraundSpec = it.textBackground!!

                    background.selected = backgraundSpec.isActive
                    background.color = Color.parseColor(backgraundSpec.backgroundColor)
                    background.padding = backgraundSpec.horizontalPadding
                    background.spacing = backgraundSpec.verticalPadding

                    textLayer.textStyles!!.background = background
                }
                if (it.textBackline != null) {
                    val backline = BacklineRenderer(textLayer.context, textLayer, 1)
                    val backlineSpec = it.textBackline!!

                    backline.selected = backlineSpec.isActive
                    backline.color = Color.parseColor(backlineSpec.lineColor)
                    backline.padding = backlineSpec.lineWidth
                    backline.spacing = backlineSpec.linePosition

                    textLayer.textStyles!!.backline = backline
                }
            }



            // A final measure and geometry pass after every change that affects size, so
            // aspectAngle and bounds match the restored layer.
            textLayer.updatePivotAndAspect()
            textLayer.updateGeometry()
        }
    }
}
