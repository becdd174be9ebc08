/*
 * Runs a post editor screen. onCreate hides every control-bar button and builds the font and frame
 * selector rows, then registers a view-model state observer that starts one of three flows:
 * template preview, loading a stored post, or creating a new post of a given size. Once the editor
 * fragment is attached, most edits reported through the listener callbacks end in saveLayerState.
 * saveLayerState appends a CanvasState snapshot to the view model's layers list and moves
 * selectedIndex, and the undo and redo buttons depend on that index. Camera and gallery picks pass
 * through the permission result, then the activity result. They copy the image into the post's
 * assets/images directory and add a new ImageLayer or replace the active one. Saving writes the
 * fragment JSON and a canvas bitmap to the view model, then deletes image files that no layer
 * references.
 */
package io.mivalin.android.tordetra.ui.posteditor

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import io.mivalin.android.tordetra.TordetraApp
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import io.mivalin.android.tordetra.ui.posteditor.components.TordetraTab
import io.mivalin.android.tordetra.ui.posteditor.components.movementcontrol.MovementControl
import io.mivalin.android.tordetra.ui.posteditor.components.stickerpicker.StickerPicker
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageFrameMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.image.ImageSettingsControlBar
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeFillColorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSelectorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.shape.ShapeSettingsControlBar
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextColorMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextOtherMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSettingsControlBar
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu
import io.mivalin.android.tordetra.ui.posteditor.modals.SavedImagePreview
import blur.BackgroundBlurFragment
import blur.BlurEndAction
import blur.OnCompleteListener
import app.design.FontCatalog
import app.design.ImageFrameSettings
import app.posteditor.async.ButtonHideTask
import app.posteditor.async.CanvasState
import app.posteditor.async.createSizedPostCoroutine
import app.posteditor.async.loadPost
import app.posteditor.async.DismissDialogListener
import app.posteditor.async.LayerListCallback
import editor.EditorTouchListener
import kotlin.jvm.internal.Ref
import app.posteditor.async.InjectableActivity
import app.posteditor.async.LayerEventListener
import app.posteditor.async.OpenAppSettingsListener
import app.posteditor.async.PostEditorClickListener
import app.posteditor.async.PostEditorFragment
import app.posteditor.async.PostEditorTask
import app.posteditor.async.TextLayerData
import app.posteditor.async.TouchNoOpListener
import app.pro.ActionClickListener
import handlers.ControlBarTouchListeners
import app.tordetra.handlers.MultiClickListener
import app.imagesettings.ControlBarClickListener
import app.imagesettings.ImageSettingsListener
import app.room.SignOutRunnable
import app.frame.layer.ImageLayer
import app.frame.layer.SelectorLayout
import app.frame.layer.ShapeLayer
import app.frame.layer.TextLayer
import app.postmodel.PostDocument
import app.postmodel.StickerModel
import app.postmodel.TemplateModel2
import movement.MovementListener
import preview.SavedPreviewBinder
import app.posteditor.shape.MenuActions
import app.posteditor.shape.ShapeFillColorSetter
import app.posteditor.shape.ShapeMenuClickListener
import states.EditorStateObserver
import stickerlist.StickerListFragment
import stickerlist.StickerPageChangeListener
import stickerlist.StickerSelectionListener
import app.ui.templatelist.FragmentTitlePagerAdapter
import b6.d_2
import textlayers.TextLayerListener
import app.text.menu.TextColorChangeListener
import app.text.menu.TextMenuCallbacks
import app.text.menu.TextSettingsClickListener
import transitions.TextButtonEndAction
import app.color.Dimens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.UUID
import kotlin.math.round
import org.json.JSONArray
import org.json.JSONObject

/**
 * The menus, layer list, movement control and sticker picker hold this activity only through
 * WeakReference fields, which are set in setupControls and setupEditorFragment. They call back
 * into it through the interfaces listed here.
 */
class PostEditorActivity : InjectableActivity(),
    ImageSettingsListener,
    TextMenuCallbacks,
    MenuActions,
    OnCompleteListener,
    LayerEventListener,
    LayerListCallback,
    MovementListener,
    TextLayerListener,
    StickerSelectionListener {
    /**
     * Camera capture plus external write. hasAllPermissions can check an array like this one and
     * returns true only when every entry is granted.
     */
    @JvmField
    var cameraPermissions = arrayOf(
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    @JvmField
    var storagePermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    /**
     * Resolved lazily on first access from the store and factory providers built around this
     * activity. Its layers list and selectedIndex hold the undo history that the rest of the class
     * reads and rewrites.
     */
    val viewModel: PostEditorActivityViewModel by ViewModelLazy(
        PostEditorActivityViewModel::class,
        PostEditorActivityStoreProvider(this),
        PostEditorActivityFactoryProvider(this)
    )
    /**
     * onBackPressed compares this with EDIT_PAGE. Only on that page, and after onLoaded has run,
     * does pressing back save the template.
     */
    var editorPageState: EditorState = EditorState.START_PAGE
    /**
     * Created in setupEditorFragment. Most callbacks return early while it is null.
     * onActivityResult, onLayerMoved and saveTemplate dereference it with !!.
     */
    @JvmField
    var editorFragment: PostEditorFragment? = null
    /**
     * Set from viewModel.editorConfig in setupEditorFragment. Its postUrl names the directory
     * under filesDir that holds the post's assets/images files.
     */
    var postData: PostDocument? = null
    /**
     * Assigned in openBlurFragmentContainer. onSaveImage updates the saved-image preview only
     * while this is non-null.
     */
    var blurFragment: BackgroundBlurFragment? = null
    @JvmField
    var pendingTemplateLoad = false
    /**
     * One toast is reused across premium sticker taps. Later taps cancel it and set its text again
     * instead of stacking new toasts.
     */
    var premiumToast: Toast? = null

    /**
     * Flipped once by onLoaded so the palette fill and history restore run a single time.
     * onBackPressed also requires it before saving.
     */
    var layersInitialized = false

    /**
     * Premium stickers are refused with a toast unless the view model reports a logged-in user.
     * Otherwise the downloading indicator is shown, the sticker is requested and the picker is
     * hidden.
     */
    override fun onStickerSelected(sticker: StickerModel) {
        Log.i("STICKER_SELECTED", "POST_EDITOR_ACTIVITY $sticker")
        if (sticker.type == "PREMIUM" && !viewModel.isLoggedIn) {
            if (premiumToast == null) {
                premiumToast =
                    Toast.makeText(this, "Please subscribe to our premium membership plan.", Toast.LENGTH_SHORT)
            } else {
                premiumToast?.cancel()
                premiumToast?.setText("Please subscribe to our premium membership plan.")
            }
            premiumToast?.show()
            // Returns before the indicator is shown, so the picker stays open and nothing is
            // downloaded.
            return
        }
        showDownloadingIndicator()
        sticker.stickerUrl?.let {
            // On success the downloaded url is wrapped in a PostEditorTask posted to the main
            // looper, so that work runs on the UI thread whatever thread calls back. On failure a
            // toast is shown and the indicator is hidden, which re-enables the back button.
            viewModel.downloadSticker(
                api.ServerAddresses.of("https://assets.example" + it),
                { url ->
                    Handler(Looper.getMainLooper()).post(
                        PostEditorTask(this, url)
                    )
                },
                {
                    Toast.makeText(this, "Sorry, we're failed to download the sticker.", Toast.LENGTH_SHORT).show()
                    hideDownloadingIndicator()
                })
        }
        // Hidden as soon as the request is issued, not when it finishes.
        findViewById<StickerPicker>(R.id.cmp_sticker_picker).visibility = View.GONE
    }

    /**
     * Fills both colour menus from the fragment's palette and hides the indicator. It then
     * restores the history entry at selectedIndex if there is one, and seeds an initial entry when
     * the history is empty.
     */
    override fun onLoaded() {
        if (layersInitialized == false) {
            layersInitialized = true
            editorFragment?.let { editor ->
                editor.colorPalette.map {
                    // Color.parseColor turns a string such as "#FF0000" into an ARGB int. A
                    // malformed value throws IllegalArgumentException, which stops the rest of
                    // onLoaded.
                    Color.parseColor(it.value)
                }.let { ArrayList(it) }
                    .let {
                        findViewById<TextColorMenu>(R.id.ll_text_color).populateColorPalette(ArrayList(it))
                    }
                editor.colorPalette.map {
                    Color.parseColor(it.value)
                }.let { ArrayList(it) }
                    .let {
                        findViewById<ShapeFillColorMenu>(R.id.ll_shape_fill_color_menu).rebuildPalette(ArrayList(it))
                    }
            }
            hideDownloadingIndicator()
            Log.i("LAYER_STATE_INDEX", viewModel.selectedIndex.toString())
            // A selectedIndex of 0 or more means the view model already holds history, so the
            // canvas is rebuilt from the snapshot that index points at rather than left as loaded.
            if (viewModel.selectedIndex >= 0) {
                Log.i("LAYER_STATE_RESTORE", viewModel.selectedIndex.toString())
                editorFragment?.let { editor ->
                    Log.i("LAYER_STATE_RESTORE_2", viewModel.selectedIndex.toString())
                    // The current selection is dropped first. After restoreLayerState, the active
                    // layer's geometry is recomputed so that its selector, info text and region
                    // check match the restored positions.
                    editor.clearSelection(false)
                    editor.invalidateSelection()
                    editor.restoreLayerState(viewModel.layers[viewModel.selectedIndex])
                    editor.activeLayer?.let {
                        it.updateGeometry()
                    }
                    editor.invalidateSelection()
                    editor.refreshActiveLayerInfo()
                    editor.checkActiveObjectRegion()
                }
            }
            // This gives the history a base entry. With only that one entry, the undo button stays
            // as it is, because saveLayerState enables it only above one entry.
            if (viewModel.layers.size == 0) {
                saveLayerState(emptyList(), "INITIAL_STATE")
            }
        }
    }

    /**
     * Builds a PostEditorFragment around viewModel.editorConfig, which must be non-null, and adds
     * it to the editor area. It then fills the sticker picker with one StickerListFragment and one
     * tab title per sticker page.
     */
    fun setupEditorFragment() {
        editorFragment = PostEditorFragment().apply {
            arguments = Bundle().apply {
                putString("param1", "")
                putString("param2", "")
            }
        }
        editorFragment?.listener = WeakReference(this)
        val editorConfig = viewModel.editorConfig!!
        postData = editorConfig
        Log.i("PostEditor", "SETUP VIEW MODEL " + editorConfig.toString())
        editorFragment!!.postModel = editorConfig
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.cl_post_editor_area, editorFragment!!)
        // commitAllowingStateLoss lets the add proceed even after instance state has been saved.
        // executePendingTransactions then runs it, and any transactions queued earlier, right away
        // instead of later.
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()

        //SETUP STICKER PAGER
        val picker = findViewById<StickerPicker>(R.id.cmp_sticker_picker)
        // A null page list gives an empty adapter and no tabs.
        val pages = viewModel.pages ?: ArrayList()
        try {
            Log.i("STICKER_PICKER", pages.toString())
            // The picker's context is cast to FragmentActivity. Any exception while building the
            // pager, including that cast, is only logged and leaves the picker without pages.
            val adapter = FragmentTitlePagerAdapter((picker.context as FragmentActivity).supportFragmentManager)
            // Fragments and titles are appended side by side, so index i of each list describes
            // the same sticker set. A missing name becomes an empty tab title.
            pages.forEachIndexed { _, sticker ->
                val stickerFragment = StickerListFragment().apply {
                    listener = WeakReference(picker)
                }
                val stickers = sticker.stickers
                val name = sticker.name ?: ""
                adapter.fragments += stickerFragment
                adapter.titles += name
                stickerFragment.setStickers(stickers)
            }
            val pager = picker.findViewById<ViewPager>(R.id.vp_sticker_set)
            val tab = picker.findViewById<TordetraTab>(R.id.tab_sticker_set)
            // Stops the pager from saving and restoring its own state during the parent's state
            // traversal.
            pager.setSaveFromParentEnabled(false)
            pager.adapter = adapter
            pager.addOnPageChangeListener(
                StickerPageChangeListener(
                    picker,
                    pager, pages
                )
            )
            tab.setupWithViewPager(pager)
            tab.updateTabStyles(picker.selectedTab)
        } catch (ex: Exception) {
            Log.i("FRAGMENT_ERROR", ex.toString())
        }
        Log.i("ATTACH_POST_EDITOR", viewModel.pages.toString())
        val stickerPicker = findViewById<StickerPicker>(R.id.cmp_sticker_picker)
        // Sticker picks reach onStickerSelected through this weak reference.
        stickerPicker.listener = WeakReference(this)
    }

    /**
     * Records an undo entry for the active layer. Nothing happens without a fragment or an active
     * layer. The key only reaches the log.
     */
    override fun hideColorMenu() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "TEXT_FAMILY_CHANGED")
    }

    /**
     * Creates an empty temporary .jpg under the app's external Pictures directory. It passes the
     * file's FileProvider content Uri to the camera as the output and grants write permission on
     * it. The same requestCode comes back in onActivityResult.
     */
    fun launchCamera(requestCode: Int) {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        cameraFile = File.createTempFile(
            "apm-camera-",
            ".jpg",
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        val file = FileProvider.getUriForFile(
            this,
            "io.mivalin.android.tordetra.fileprovider", cameraFile!!
        )
        Log.i("CAMERA_OUTPUT", cameraFile?.path.toString())
        // "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera app where to write
        // the full-size photo.
        intent.putExtra("output", file)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Kept across the camera round trip. onActivityResult copies it into the post's assets for
     * request codes 1001 and 1003.
     */
    var cameraFile: File? = null

    /**
     * Returns the screen to its no-selection look. Object info, menus, the remove button and
     * movement controls are hidden, the add buttons fade back in, and the buttons of all three
     * control bars fade out.
     */
    fun resetControlBars() {
        findViewById<TextView>(R.id.tv_object_info).visibility = View.GONE
        findViewById<TextView>(R.id.tv_object_info).text = ""
        findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar).hideAllMenus()
        findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar).hideImageFrameMenu()
        findViewById<ShapeSettingsControlBar>(R.id.ll_shape_control_bar).hideSubMenus()
        findViewById<ImageButton>(R.id.ib_remove_object).apply {
            visibility = View.GONE
        }
        findViewById<MovementControl>(R.id.cmp_movement_control).hideControls()
        // The add buttons reappear staggered: index 0 starts at once and index 1 after 75 ms, each
        // over 300 ms. Cancelling first stops any fade-out still running.
        arrayOf(
            findViewById<Button>(R.id.btn_add_object),
            findViewById<Button>(R.id.btn_add_sticker)
        ).forEachIndexed { i, it ->
            it.animate().cancel()
            it.visibility = View.VISIBLE
            it.isEnabled = true
            it.animate().alpha(1f).translationY(0f)
                .setDuration(300).setStartDelay((i * 75).toLong())
        }
        findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar).let { controlBar ->
            val buttons = arrayOf(
                controlBar.findViewById<View>(R.id.btn_font_family) as Button,
                controlBar.findViewById<View>(R.id.btn_text_size) as Button,
                controlBar.findViewById<View>(R.id.btn_text_color) as Button,
                controlBar.findViewById<View>(R.id.btn_text_align) as Button,
                controlBar.findViewById<View>(R.id.btn_text_styles) as Button
            )
            // Each button fades out while sliding 100 px down, starting 0, 75, 150, 225 and 300 ms
            // apart for the five text buttons. Its end action runs once that button's own fade
            // finishes.
            buttons.forEachIndexed { i, it ->
                it.animate().cancel()
                it.animate().alpha(0f).translationY(100f)
                    .setDuration(200).setStartDelay((i * 75).toLong())
                    .withEndAction(TextButtonEndAction(it, i, buttons, controlBar))
            }
        }
        findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar).let { controlBar ->
            arrayOf(
                controlBar.findViewById<View>(R.id.btn_replace_image) as Button,
                controlBar.findViewById<View>(R.id.btn_image_frame) as Button,
                controlBar.findViewById<View>(R.id.btn_image_styles) as Button
            ).forEachIndexed { i, it ->
                it.animate().cancel()
                // Same fade as the text bar, but the end action is a ButtonHideTask given 1. The
                // shape bar passes 2 and the add buttons pass 0.
                it.animate().alpha(0f).translationY(100f)
                    .setDuration(200).setStartDelay((i * 75).toLong())
                    .withEndAction(ButtonHideTask(it, 1))
            }
        }
        findViewById<ShapeSettingsControlBar>(R.id.ll_shape_control_bar).let { controlBar ->
            val buttons = arrayOf<Button>(
                controlBar.findViewById<View>(R.id.btn_shape_selector) as Button,
                controlBar.findViewById<View>(R.id.btn_shape_fill) as Button
            )
            buttons.forEachIndexed { i, it ->
                it.animate().cancel()
                it.animate().alpha(0f).translationY(100f)
                    .setDuration(200).setStartDelay((i * 75).toLong())
                    .withEndAction(ButtonHideTask(it, 2))
            }
        }
    }

    /**
     * Moves the active layer by delta along x: 100 plus 5 gives 105. It then refreshes geometry,
     * selection, info text and region check before recording an undo entry.
     */
    override fun onMoveRight(delta: Int) {
        val editor = editorFragment ?: return
        editor.activeLayer?.mainObject?.let {
            editorFragment?.activeLayer?.mainObject?.x = it.x + delta
        }
        editorFragment?.activeLayer?.updateGeometry()
        editorFragment?.invalidateSelection()
        editorFragment?.refreshActiveLayerInfo()
        editorFragment?.checkActiveObjectRegion()
        editorFragment?.activeLayer?.let {
            saveLayerState(listOf(it), "KEY_MOVE_RIGHT")
        }
    }

    /**
     * Adds a new TextLayer to the fragment, applies the picked spec to it, selects it and records
     * a state that lists the new layer.
     */
    override fun onTextPicked(layerData: TextLayerData) {
        val editor = editorFragment ?: return
        val layer = TextLayer(this, -1, -1)
        editor.addLayer(layer, null)
        TextLayer.applyTextLayerSpec(layer, layerData)
        editor.selectLayer(layer)
        saveLayerState(listOf(layer), "TEXT_PICKED")
    }

    /**
     * Checks the four text menus and the image frame menu. Shape menus are not part of this check,
     * so selectObjectControls shows the remove button and movement controls regardless of them.
     */
    fun isAnyMenuOpen(): Boolean {
        return findViewById<FontFamilyMenu>(R.id.ll_font_family).menuShown ||
                findViewById<TextSizingMenu>(R.id.ll_text_size).menuShown ||
                findViewById<TextColorMenu>(R.id.ll_text_color).menuShown ||
                findViewById<TextOtherMenu>(R.id.ll_text_other).menuShown ||
                findViewById<ImageFrameMenu>(R.id.ll_image_frame_menu).menuShown
    }

    /**
     * Clears the selection and regenerates the layer-list thumbnail. No undo entry is recorded.
     */
    override fun onLayersChanged() {
        editorFragment?.clearSelection(false)
        updateLayerListPreview()
    }

    /**
     * Same pattern as hideColorMenu: an undo entry for the active layer, or nothing when there is
     * none.
     */
    override fun resetSpacings() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "TEXT_COLOR_CHANGED")
    }

    /**
     * Trims any redo entries after selectedIndex, then appends a snapshot of every layer's
     * layerState plus the canvas scale and translation. selectedIndex then points at the new
     * entry. Example: five entries with selectedIndex 2 after two undos keep entries 0 to 2, the
     * new one becomes index 3, and redo is disabled.
     */
    fun saveLayerState(list: List<SelectorLayout>, key: String) {
        val editor = editorFragment ?: return
        // For OBJECT_MOVED, a save happens only if at least one listed layer's rounded x or y
        // differs from its stored position. A drag ending at 120.4 against a stored 119.6 rounds
        // to 120 both ways and saves nothing.
        if (key == "OBJECT_MOVED" && viewModel.selectedIndex >= 0) {
            var hasMoved = false
            // The return inside this forEach leaves saveLayerState itself, not just the lambda. A
            // layer missing from the current snapshot therefore means no entry is saved at all.
            list.forEach { it ->
                val l = viewModel.layers[viewModel.selectedIndex].content.firstOrNull { target ->
                    target.layerId == it.layerId.toString()
                } ?: return
                val layerPosition = l.layerSpec.position
                if (Math.round(it.mainObject!!.x) != Math.round(layerPosition[0]) || Math.round(it.mainObject!!.y) != Math.round(
                        layerPosition[1]
                    )
                ) {
                    hasMoved = true
                }
            }
            if (!hasMoved) return
        }
        // Each listed layer gets a new stamp made of its id, a random UUID and the current time in
        // milliseconds, so repeated saves of the same layer get distinct stamps.
        list.forEach { it ->
            it.stateStamp = it.layerId.toString() + "-" + UUID.randomUUID() + "-" + System.currentTimeMillis()
        }
        if (viewModel.layers.size > 0) {
            // Drop the redo history beyond the current state
            val position = viewModel.layers.slice(IntRange(0, viewModel.selectedIndex))
            // The slice over 0..selectedIndex is inclusive and keeps selectedIndex + 1 entries.
            viewModel.layers = ArrayList(position)
        }
        viewModel.layers.add(
            CanvasState(
                editor.layers.mapNotNull {
                    // Layers whose layerState is null are left out. The active layer's state
                    // object is marked selected in place. Other states keep whatever selected
                    // value they already hold.
                    it.layerState?.apply {
                        if (it == editor.activeLayer) {
                            selected = true
                        }
                    }
                },
                (editor.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).scaleX,
                (editor.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).scaleY,
                (editor.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).translationX,
                (editor.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas).translationY,
            ),
        )
        // After any save, the index sits on the newest entry.
        viewModel.selectedIndex = viewModel.layers.size - 1
        if (list.size >= 1) {
            Log.i("LAYER_STATE_SAVE", "${viewModel.selectedIndex} ${list[0].stateStamp} ${key}")
        } else {
            Log.i("LAYER_STATE_SAVE", "${viewModel.selectedIndex} ${list.size} ${key}")
        }
        // Undo needs the shown entry plus one before it. Redo is turned off here because the new
        // entry is the last one.
        if (viewModel.layers.size > 1) {
            findViewById<ImageButton>(R.id.ib_undo).isEnabled = true
            findViewById<ImageButton>(R.id.ib_undo).alpha = 1f
        }
        findViewById<ImageButton>(R.id.ib_redo).isEnabled = false
        findViewById<ImageButton>(R.id.ib_redo).alpha = 0.25f
    }

    /**
     * fold keeps the last layer whose layerId equals id, or null. With no match, only the preview
     * is refreshed.
     */
    override fun onLayerSelected(id: Int) {
        editorFragment?.clearSelection(false)
        val layer = editorFragment?.layers?.fold(null) { selected: SelectorLayout?, currentLayer: SelectorLayout ->
            if (currentLayer.layerId == id) {
                return@fold currentLayer
            }
            selected
        }
        if (layer != null) {
            editorFragment?.selectLayer(layer)
        }
        updateLayerListPreview()
    }

    /**
     * Writes the fragment JSON into postData.content and an images list into postData.assets, then
     * starts the view model's save job with a bitmap of the canvas. Returns null when postData is
     * null, and callers treat that as nothing to wait for.
     */
    fun saveTemplate(): Job? {
        postData?.let { post ->
            post.content = editorFragment?.toJson()
            post.assets = editorFragment?.let { editor ->
                JSONObject().apply {
                    val imagesList = JSONArray()
                    editor.layers.forEach { layer ->
                        if (layer is ImageLayer) {
                            val imageSpec = layer.getImageLayerSpec().toJson()
                            imagesList.put(JSONObject().apply {
                                val image = imageSpec.getString("imageUrl")
                                // copyFileToAssets and copyImageToAssets return paths that start
                                // with the 14-character "assets/images/". substring(14) strips
                                // exactly that prefix, so "assets/images/photo.jpg" becomes
                                // "photo.jpg".
                                put("filename", image.substring(14))
                            })
                        }
                    }
                    put("images", imagesList)
                }
            }
            val model = viewModel
            // The canvas is drawn into an ARGB_8888 bitmap on the calling thread before the job is
            // created.
            val canvasRef = (editorFragment!!.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas)
            return model.createSaveTemplateJob(
                post, canvasRef.drawToBitmap(
                    Bitmap.Config.ARGB_8888
                )
            ).also {
                // This cleanup runs right after the job is created, on the calling thread. Every
                // file in the post's assets/images directory whose name matches no image layer in
                // the first canvas of the JSON is deleted. If the directory is missing, list()
                // returns null and the loop is skipped.
                val data = post.content
                if (data != null) {
                    val layers = data.getJSONArray("canvases").getJSONObject(0).getJSONArray("layers")
                    val postAssetsDirectory =
                        File(TordetraApp.getAppContext().filesDir.toString(), postData!!.postUrl!!)
                    val file = File(postAssetsDirectory, "assets/images/")
                    file.list()?.forEach { fileName ->
                        val image = File(file, fileName)
                        var isUsed = false
                        for (i in 0 until layers.length()) {
                            val layer = layers.get(i) as JSONObject
                            if (layer.getString("type") == "image") {
                                val imagePath = layer.getString("imageUrl")
                                // Only the last path segment is compared, so "assets/images/a.jpg"
                                // matches a stored file named a.jpg.
                                val imageName = File(postAssetsDirectory, imagePath).name
                                if (imageName == image.name) {
                                    isUsed = true
                                }
                            }
                        }
                        if (!isUsed) {
                            Log.i("POST_EDITOR_ACTIVITY", "REMOVE ${image.delete()}")
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Switches the bottom area to the controls for the selected layer's type. The menu background
     * shows, and the remove button and movement controls show unless a menu is open. The matching
     * bar's buttons fade in, the info text updates, and the add buttons fade out. A layer of none
     * of the three types gets only the common parts.
     */
    fun selectObjectControls(layer: SelectorLayout) {
        findViewById<View>(R.id.vi_menu_background).apply {
            visibility = View.VISIBLE
        }
        if (!isAnyMenuOpen()) {
            findViewById<ImageButton>(R.id.ib_remove_object).apply {
                visibility = View.VISIBLE
            }
        }
        if (!isAnyMenuOpen()) {
            findViewById<MovementControl>(R.id.cmp_movement_control).showControls()
        }
        if (layer is TextLayer) {
            val bar = findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar)
            bar.visibility = View.VISIBLE
            bar.linkedObject = layer
            bar.resetButtonStyles()
            // Mirrors the fade-out in resetControlBars: 300 ms up from 100 px, staggered 75 ms per
            // button.
            arrayOf(
                bar.findViewById<View>(R.id.btn_font_family) as Button,
                bar.findViewById<View>(R.id.btn_text_size) as Button,
                bar.findViewById<View>(R.id.btn_text_color) as Button,
                bar.findViewById<View>(R.id.btn_text_align) as Button,
                bar.findViewById<View>(R.id.btn_text_styles) as Button
            ).forEachIndexed { i, it ->
                it.animate().cancel()
                it.isEnabled = true
                it.visibility = View.VISIBLE
                it.animate().alpha(1f).translationY(0f)
                    .setDuration(300).setStartDelay((i * 75).toLong())
            }
            // linkedObject was just set to this layer. activeTextAlignment indexes alignIcons as 0
            // for left, 1 for center and 2 for right, and that icon is drawn on top of the align
            // button.
            if (bar.linkedObject != null) {
                val alignIcons = arrayOf(
                    R.drawable.ic_text_align_left,
                    R.drawable.ic_text_align_center,
                    R.drawable.ic_text_align_right,
                )
                bar.linkedObject!!.let {
                    val i = it.activeTextAlignment
                    val alignButton = bar.findViewById<View>(R.id.btn_text_align) as Button
                    alignButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        alignIcons[i], 0, 0
                    )
                }
            }

        } else if (layer is ShapeLayer) {
            val bar = findViewById<ShapeSettingsControlBar>(R.id.ll_shape_control_bar)
            bar.linkedObject = layer
            bar.resetButtonStyles()
            // Shape layers get only the selector and fill buttons, animated the same way.
            val buttons = arrayOf(
                bar.findViewById<View>(R.id.btn_shape_selector) as Button,
                bar.findViewById<View>(R.id.btn_shape_fill) as Button
            )
            buttons.forEachIndexed { i, it ->
                it.animate().cancel()
                it.isEnabled = true
                it.visibility = View.VISIBLE
                it.animate().alpha(1f).translationY(0f)
                    .setDuration(300).setStartDelay((i * 75).toLong())
            }
        } else if (layer is ImageLayer) {
            val bar = findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar)
            bar.linkedObject = layer
            bar.resetButtonStyles()
            arrayOf(
                bar.findViewById<View>(R.id.btn_replace_image) as Button,
                bar.findViewById<View>(R.id.btn_image_frame) as Button,
                bar.findViewById<View>(R.id.btn_image_styles) as Button
            ).forEachIndexed { i, button ->
                button.animate().cancel()
                button.isEnabled = true
                button.visibility = View.VISIBLE
                button.animate().alpha(1f).translationY(0f)
                    .setDuration(300).setStartDelay((i * 75).toLong())
            }
        }
        // showObjectInfo reads mainObject with !!, so the layer must have one.
        showObjectInfo(layer)
        arrayOf(
            findViewById<Button>(R.id.btn_add_object),
            findViewById<Button>(R.id.btn_add_sticker)
        ).forEachIndexed { i, it ->
            it.animate().cancel()
            it.animate().alpha(0f).translationY(100f)
                .setDuration(200).setStartDelay((i * 75).toLong())
                .withEndAction(ButtonHideTask(it, 0))
        }
    }

    /**
     * Turns the screen into a template download preview. A preview string that contains "[SERVER]"
     * is fetched through the view model: success is posted to the main looper, and failure ends
     * the activity with result code 1001. Otherwise the preview is loaded from a local file and
     * the download button appears.
     */
    fun showTemplatePreview(template: TemplateModel2) {
        findViewById<TextView>(R.id.tv_title).apply {
            text = "Download Template"
        }
        hideTopButtons()
        findViewById<Button>(R.id.btn_download_template).apply {
            visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_download_preview).apply {
            visibility = View.VISIBLE
        }
        val preview = template.thumbnail.preview!!
        if (preview.contains("[SERVER]")) {
            showDownloadingIndicator()
            viewModel.downloadTemplate(
                "preview",
                template,
                {
                    Handler(Looper.getMainLooper()).post(
                        PostEditorTask(
                            it,
                            this
                        )
                    )
                },
                {
                    val returnIntent = Intent()
                    setResult(1001, returnIntent)
                    finish()
                })
        } else {
            hideDownloadingIndicator()
            // substringAfter returns the whole string when the marker is absent.
            // "[LOCAL]previews/a.png" resolves to previews/a.png under filesDir, and a path
            // without the marker is used as it is.
            val url = preview.substringAfter("[LOCAL]")
            val previewFile = File(
                TordetraApp.getAppContext().filesDir,
                url
            )
            Picasso.get().load(previewFile).into(findViewById<ImageView>(R.id.iv_download_preview), null)
            findViewById<Button>(R.id.btn_download_template).apply {
                visibility = View.VISIBLE
            }
        }
        // Set in both branches, so the listener is in place whenever the button becomes visible.
        findViewById<Button>(R.id.btn_download_template).setOnClickListener(
            MultiClickListener(
                this,
                template
            )
        )
    }

    /**
     * onActivityResult dismisses these with ?. after an image is added or replaced, so a null
     * dialog is simply skipped.
     */
    var addImageDialog: Dialog? = null
    var replaceImageDialog: Dialog? = null

    /**
     * Builds a fresh replace-image dialog on every call, reusing the add-image layout with a new
     * title. Its camera and gallery buttons report codes 11 and 12 to PostEditorClickListener.
     */
    override fun onSettingsOpened() {
        replaceImageDialog = Dialog(this)
        replaceImageDialog!!.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            setContentView(R.layout.dialog_add_image)
            // The transparent drawable is replaced at once by the shape_modal background; the
            // second call wins.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setBackgroundDrawableResource(R.drawable.shape_modal)
            findViewById<TextView>(R.id.tv_add_image_title).apply {
                text = "Replace Image"
            }
            // Elevation is set only on API 22 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window!!.elevation = Dimens.dpToPxInt(50).toFloat()
            }
            findViewById<Button>(R.id.btn_camera).apply {
                setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 11))
            }
            findViewById<Button>(R.id.btn_select_from_gallery).apply {
                setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 12))
            }
            show()
        }
    }

    /**
     * Removes every attached fragment, then sets up the layer list and the editor fragment. Each
     * button is wired to a PostEditorClickListener with its own code, undo and redo are synced
     * with the stored history, the menus are linked back to this activity, and the bars are reset.
     */
    fun setupControls() {
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        // commit() only queues each removal. setupEditorFragment's executePendingTransactions then
        // runs these removals together with its own add, in that order.
        supportFragmentManager.fragments.map { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        findViewById<LayerList>(R.id.vi_layer_list).setupLayers(this)
        setupEditorFragment()
        findViewById<Button>(R.id.btn_add_sticker).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 1))
        }
        findViewById<StickerPicker>(R.id.cmp_sticker_picker).findViewById<ImageButton>(R.id.ib_close).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 5))
        }
        findViewById<ImageButton>(R.id.ib_remove_object).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 6))
        }
        findViewById<ImageButton>(R.id.ib_layers).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 7))
        }
        Log.i("ACTIVE_STATE_INDEX", viewModel.selectedIndex.toString())
        // Undo is turned off while selectedIndex is 0 or -1. Redo is turned off when selectedIndex
        // is at or past the last entry. With three entries and index 1, neither button is touched
        // here.
        if (viewModel.selectedIndex < 1) {
            Log.i("ACTIVE_STATE_INDEX", viewModel.selectedIndex.toString())
            findViewById<ImageButton>(R.id.ib_undo).isEnabled = false
            findViewById<ImageButton>(R.id.ib_undo).alpha = 0.25f
        }
        if (viewModel.selectedIndex >= viewModel.layers.size - 1) {
            findViewById<ImageButton>(R.id.ib_redo).isEnabled = false
            findViewById<ImageButton>(R.id.ib_redo).alpha = 0.25f
        }
        findViewById<ImageButton>(R.id.ib_undo).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 8))
        }
        findViewById<ImageButton>(R.id.ib_redo).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 9))
        }
        findViewById<FrameLayout>(R.id.fl_post_editor_activity_cover_helper).setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 10))
        // The general control bar, text bar and image bar each get their own touch listener.
        findViewById<LinearLayout>(R.id.ll_control_bar).setOnTouchListener(ControlBarTouchListeners.CONTROL_BAR)
        findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar).apply {
            setOnTouchListener(TouchNoOpListener.INSTANCE)
        }
        findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar).apply {
            setOnTouchListener(ControlBarTouchListeners.IMAGE_BAR)
        }
        findViewById<ImageButton>(R.id.ib_download).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 2))
        }
        findViewById<Button>(R.id.btn_add_object).apply {
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 3))
        }
        findViewById<FrameLayout>(R.id.fl_post_editor_navigation)
            .setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 4))
        (findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar)).run {
            callbackRef = WeakReference(this@PostEditorActivity)
            callbackRef?.get()?.let { callback ->
                (findViewById<View>(R.id.ll_font_family) as FontFamilyMenu).weakCallback = WeakReference(callback)
                (findViewById<View>(R.id.ll_text_color) as TextColorMenu).run {
                    weakCallback = WeakReference(callback)
                }
                (findViewById<View>(R.id.ll_text_size) as TextSizingMenu).run {
                    callbackRef = WeakReference(callback)
                }
            }
        }
        (findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar)).run {
            menuRef = WeakReference(this@PostEditorActivity)
            (findViewById<View>(R.id.ll_image_frame_menu) as ImageFrameMenu).run {
                listenerRef = WeakReference(this@PostEditorActivity)
            }
        }
        (findViewById<ShapeSettingsControlBar>(R.id.ll_shape_control_bar)).run {
            menuActions = WeakReference(this@PostEditorActivity)
            (findViewById<View>(R.id.ll_shape_selector_menu) as ShapeSelectorMenu).run {
                menuActions = WeakReference(this@PostEditorActivity)
            }
        }
        findViewById<MovementControl>(R.id.cmp_movement_control).run {
            listener = WeakReference(this@PostEditorActivity)
        }
        // Run last so every bar starts hidden, whatever setup showed.
        resetControlBars()
    }

    /**
     * Records an undo entry for the active layer, or does nothing when none is active.
     */
    override fun hideBackgroundMenu() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "FONT_WEIGHT_CHANGED")
    }

    /**
     * Disables the download button, then adds a BackgroundBlurFragment over the root layout with
     * fade animations. The fragment is told to blur the root and keeps it as its target.
     * blurFragment is assigned before the add, so onSaveImage can reach it. enableDownloadButton
     * turns the button back on.
     */
    fun openBlurFragmentContainer() {
        findViewById<ImageButton>(R.id.ib_download).apply {
            isEnabled = false
        }
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            BackgroundBlurFragment(this@PostEditorActivity).apply {
                this@PostEditorActivity.blurFragment = this
                val root = this@PostEditorActivity.findViewById<View>(R.id.cl_post_editor_activity_root)
                blurContainer?.blurBackground(root)
                blurContainer?.invalidate()
                blurTargetView = root
            }.also {
                println("Setting Background Blur")
                add(R.id.cl_post_editor_activity_root, blurFragment!!)
            }
            commit()
        }
    }

    /**
     * Copies the content behind currentUri into the post's assets/images and returns the relative
     * path. The name is built from key, the letters, digits, '_' and '-' of the uri's last path
     * segment, Dimens.md5Hex of the content, and the extension. Example: key "gallery-" and a
     * segment "IMG 01.jpg" with extension jpg give "gallery-IMG01jpg-<digest>.jpg", since the dot
     * is filtered out too.
     */
    fun copyImageToAssets(currentUri: Uri?, key: String): String {
        val image = File(currentUri!!.path!!)
        // Content uris take the extension from the resolver's MIME type, so image/jpeg gives jpg.
        // Other schemes take it from the file path.
        val extension = if (currentUri.scheme == "content") {
            val mime = MimeTypeMap.getSingleton()
            mime.getExtensionFromMimeType(contentResolver.getType(currentUri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(currentUri.path!!)).toString())
        }
        val input = contentResolver.openInputStream(currentUri)
        val imageDirectory = File(TordetraApp.getAppContext().filesDir.toString(), postData!!.postUrl!!)
        val imageFile = File(imageDirectory, "assets/images")
        // The content is opened twice, once for the digest and once for the copy. The same content
        // with the same key and name always maps to one file, and FileOutputStream overwrites that
        // file on a repeat.
        val contentDigest = Dimens.md5Hex(contentResolver.openInputStream(currentUri))
        val fileName = image.name.filter { it.isLetterOrDigit() || it == '_' || it == '-' }
        val targetName = "$key$fileName-$contentDigest.$extension"
        val imageTarget = File(imageFile, targetName)
        val extensionName = image.name.substringAfterLast('.', "")
        Log.i(
            "storeFileToPostAssets",
            "$targetName $extensionName ${image.path} ${image.name.substringBeforeLast(
                "."
            )}"
        )
        if (!imageFile.exists()) {
            imageFile.mkdirs()
        }
        val output = FileOutputStream(imageTarget)
        input!!.use { source -> output.use { target -> source.copyTo(target) } }
        // The stored file's digest only goes to the log. A failure while computing it is ignored
        // and does not change the returned path.
        var storedDigest: String? = null
        try {
            storedDigest = Dimens.md5Hex(FileInputStream(imageTarget.path))
        } catch (err: Exception) {
        }
        Log.i("storeFileToPostAssets", storedDigest.toString())
        return "assets/images/" + targetName
    }

    /**
     * Records an undo entry for the active layer; the key is only logged.
     */
    override fun commitTextSize() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), " TEXT_SIZE_CHANGED")
    }

    /**
     * Copies a local file into the post's assets/images under its own name, overwriting any file
     * of that name. Example: "apm-camera-123.jpg" returns "assets/images/apm-camera-123.jpg".
     * image must be non-null.
     */
    fun copyFileToAssets(image: File?): String {
        val imageDirectory = File(TordetraApp.getAppContext().filesDir.toString(), postData!!.postUrl!!)
        val imageFile = File(imageDirectory, "assets/images")
        val imageTarget = File(imageFile, image!!.name)
        if (!imageFile.exists()) {
            imageFile.mkdirs()
        }
        image.copyTo(imageTarget, true)
        return "assets/images/" + image.name
    }

    /**
     * Turns selector drawing back on for the active layer and redraws it. An undo entry is
     * recorded only for image and shape layers; text layers are redrawn but not saved. The canvas
     * is redrawn even when no layer is active.
     */
    override fun onPanelReset() {
        val editor = editorFragment ?: return
        val activeLayer = editor.activeLayer
        activeLayer?.run {
            drawSelector = true;
            invalidate();
            if (activeLayer is ImageLayer) {
                saveLayerState(listOf(activeLayer), "IMAGE_FRAME_CORNER_RADIUS_CHANGED")
            } else if (activeLayer is ShapeLayer) {
                saveLayerState(listOf(activeLayer), "SHAPE_CORNER_RADIUS_CHANGED")
            }
        }
        (editorFragment?.getCachedView(
            R.id.cl_post_editor_canvas
        ) as PostEditorCanvas?)?.apply {
            invalidate()
        }
    }

    /**
     * Turns off the active layer's selector and redraws both the layer and the canvas, without
     * recording an undo entry.
     */
    override fun onStyleChanged() {
        editorFragment?.activeLayer?.apply {
            this.drawSelector = false;
        }
        editorFragment?.activeLayer?.apply {
            invalidate();
        }
        (editorFragment?.getCachedView(
            R.id.cl_post_editor_canvas
        ) as PostEditorCanvas?)?.apply {
            invalidate();
        }
    }

    /**
     * Records an undo entry for the active layer, or does nothing when none is active.
     */
    override fun showOptions() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "SHAPE_COLOR_CHANGED")
    }

    /**
     * Waits for the template save job, then saves the image to the gallery through the fragment.
     * When the blur overlay is open, it gets the saved file and bitmap, and the preview stays
     * invisible until SavedPreviewBinder runs. The loader and the saving label then fade out 100
     * ms apart. Nothing happens when saveTemplate returns null.
     */
    override fun onSaveImage() {
        val saveJob: Job? = saveTemplate()
        saveJob?.invokeOnCompletion {
            val data = editorFragment?.saveImageToGallery()
            val fragment = blurFragment
            if (fragment != null) {
                val savedFile = data!!.first
                val bitmap = data.second
                fragment.savedImageFile = savedFile
                (fragment.findCachedView(R.id.iv_image_saved_preview) as SavedImagePreview).visibility = View.INVISIBLE
                (fragment.findCachedView(R.id.iv_image_saved_preview) as SavedImagePreview)
                    .post(SavedPreviewBinder(fragment, bitmap))
                (fragment.findCachedView(R.id.iv_loader) as ImageView).animate().alpha(0f)
                    .setDuration(300).translationY(-20f).withEndAction(BlurEndAction(fragment, 0))
                (fragment.findCachedView(R.id.tv_saving_image) as TextView).animate().alpha(0f)
                    .setDuration(300).translationY(-20f).setStartDelay(100)
                    .withEndAction(BlurEndAction(fragment, 1))
            }
        }
    }

    /**
     * Records an undo entry for the active layer, or does nothing when none is active.
     */
    override fun commitLineHeight() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "TEXT_LINE_HEIGHT_CHANGED")
    }

    override fun onStyleDialogDismissed() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "IMAGE_STYLES_CHANGED")
    }

    /**
     * Screen y grows downward, so moving up subtracts: y 200 with delta 10 gives 190.
     */
    override fun onMoveUp(delta: Int) {
        val editor = editorFragment ?: return
        editor.activeLayer?.mainObject?.let {
            editor.activeLayer?.mainObject?.y = it.y - delta
        }
        editor.activeLayer?.updateGeometry()
        editor.invalidateSelection()
        editor.refreshActiveLayerInfo()
        editor.checkActiveObjectRegion()
        editor.activeLayer?.let {
            saveLayerState(listOf(it), "KEY_MOVE_UP")
        }
    }

    override fun showBackLineMenu() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "TEXT_ALIGNMENT_CHANGED")
    }

    /**
     * Only RESULT_OK is handled. Codes 1001 and 1002 add a new image layer from the camera file or
     * the gallery uri. Codes 1003 and 1004 replace the active layer's image from the same sources.
     * Code 5 saves the image to the gallery.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The camera photo keeps its temporary name in assets. The layer gets the
                // "rectangle" frame settings when findFrame returns any, and the new layer is then
                // recorded.
                val imagePath = copyFileToAssets(cameraFile)
                val imageLayer = ImageLayer(editorFragment!!.requireContext())
                imageLayer.loadImageFile(cameraFile!!, imagePath, postData!!.postUrl!!)
                editorFragment!!.addLayer(imageLayer, null)
                ImageFrameSettings.instance.findFrame("rectangle", 0.0f)?.run {
                    imageLayer.applyFrameSettings(this)
                }
                addImageDialog?.dismiss()
                saveLayerState(listOf(imageLayer), "ADD_IMAGE_FROM_CAMERA")
            }
            if (requestCode == 1002) {
                // Without data there is no picked uri, so the gallery add stops before any file or
                // layer is touched.
                if (data == null) {
                    return
                }
                val imagePath = copyImageToAssets(data.data, "gallery-")
                val imageLayer = ImageLayer(editorFragment!!.requireContext())
                imageLayer.loadImage(data.data!!, imagePath, postData!!.postUrl!!)
                editorFragment!!.addLayer(imageLayer, null)
                ImageFrameSettings.instance.findFrame("rectangle", 0.0f)?.run {
                    imageLayer.applyFrameSettings(this)
                }
                addImageDialog?.dismiss()
                saveLayerState(listOf(imageLayer), "ADD_IMAGE_FROM_GALLERY")
            }
            if (requestCode == 1003) {
                val imagePath = copyFileToAssets(cameraFile)
                // Replacement works on the active layer, which is cast to ImageLayer. The record
                // that follows lists that same layer.
                val imageLayer = editorFragment!!.activeLayer!! as ImageLayer
                imageLayer.replaceImage(
                    Uri.fromFile(cameraFile!!),
                    imagePath,
                    postData!!.postUrl!!,
                    2160,
                    2160,
                    false
                )
                replaceImageDialog?.dismiss()
                saveLayerState(listOf(editorFragment!!.activeLayer!! as ImageLayer), "REPLACE_IMAGE_FROM_CAMERA")
            }
            if (requestCode == 1004) {
                if (data == null) {
                    return
                }
                val imagePath = copyImageToAssets(data.data, "gallery-")
                val imageLayer = editorFragment!!.activeLayer!! as ImageLayer
                imageLayer.replaceImage(
                    data.data!!,
                    imagePath,
                    postData!!.postUrl!!,
                    2160,
                    2160,
                    false
                )
                replaceImageDialog?.dismiss()
                saveLayerState(listOf(editorFragment!!.activeLayer!! as ImageLayer), "REPLACE_IMAGE_FROM_GALLERY")
            }
            if (requestCode == 5) {
                editorFragment?.saveImageToGallery()
            }
        }
    }

    /**
     * Clears the selection first. On the edit page after loading, it starts a template save and
     * lets PostEditorActivityFinishHandler finish the activity when the save completes. If no job
     * starts, the result carries sceneId 3 and the activity finishes at once with RESULT_OK.
     * Outside that case the result has no extras.
     */
    override fun onBackPressed() {
        editorFragment?.clearSelection(false)
        val returnIntent = Intent()
        if (editorPageState == EditorState.EDIT_PAGE && this@PostEditorActivity.layersInitialized) {
            val saveJob = saveTemplate()
            if (saveJob != null) {
                saveJob.invokeOnCompletion(PostEditorActivityFinishHandler(returnIntent, this))
                return
            }
            returnIntent.putExtra("sceneId", 3)
        }
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Reads the launch extras, with the canvas size defaulting to 1080 by 1080. It hides every
     * control-bar button and sub menu and builds the font and frame selector rows. It then
     * observes the view-model state and, when the view model is not ready, starts loading postId
     * or creating a new sized post.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        val postId = intent.getIntExtra("postId", -1)
        val themeId = intent.getStringExtra("themeId")
        val templateId = intent.getStringExtra("templateId")
        val canvasWidth = intent.getIntExtra("canvasWidth", 1080)
        val canvasHeight = intent.getIntExtra("canvasHeight", 1080)
        // Handed to the template observer. A duration of 1 equals Toast.LENGTH_LONG.
        val net_error_toast = Toast.makeText(
            this,
            "Sorry, we've found some troubles while downloading the template, please try again.",
            1
        )
        setContentView(R.layout.activity_post_editor)
        // Back stays disabled until hideDownloadingIndicator enables it.
        findViewById<ImageButton>(R.id.ib_back).apply {
            isEnabled = false
            setOnClickListener(PostEditorClickListener(this@PostEditorActivity, 0))
        }
        findViewById<ImageButton>(R.id.ib_remove_object).apply {
            visibility = View.GONE
        }
        findViewById<MovementControl>(R.id.cmp_movement_control).apply {
            hideControls()
        }
        // Buttons start invisible, transparent and 100 px down; selectObjectControls animates them
        // from this state.
        findViewById<TextSettingsControlBar>(R.id.ll_text_control_bar).run {
            arrayOf(
                findViewById<View>(R.id.btn_font_family) as Button,
                findViewById<View>(R.id.btn_text_size) as Button,
                findViewById<View>(R.id.btn_text_color) as Button,
                findViewById<View>(R.id.btn_text_align) as Button,
                findViewById<View>(R.id.btn_text_styles) as Button
            ).forEach {
                it.visibility = View.INVISIBLE
                it.alpha = 0f
                it.translationY = 100f
            }
            (findViewById<View>(R.id.ll_text_size) as TextSizingMenu).run {
                visibility = View.GONE
                translationY = 100f
                alpha = 0f
            }
            (findViewById<View>(R.id.ll_text_color) as TextColorMenu).run {
                visibility = View.GONE
                translationY = 100f
                alpha = 0f
            }
            (findViewById<View>(R.id.btn_text_align) as Button).setOnClickListener(TextSettingsClickListener(this, 0))
            (findViewById<View>(R.id.btn_font_family) as Button).setOnClickListener(TextSettingsClickListener(this, 1))
            val component = findViewById<View>(R.id.ll_font_family) as FontFamilyMenu
            component.fontSelectors = ArrayList()
            // One selector per catalog font family: a RelativeLayout holding the family name set
            // in its own font, and a plus icon that shows only when the family has more than one
            // weight.
            FontCatalog.fontFamilies.forEach { entry ->
                // Shared with the click listener, which reads the container later
                val fontSelectContainer = Ref.ObjectRef<RelativeLayout?>()
                val selectorLayout = RelativeLayout(component.context)
                fontSelectContainer.element = selectorLayout
                selectorLayout.background = component.resources.getDrawable(R.drawable.shape_font_selector, null)
                val modifiedTypeface = ResourcesCompat.getFont(component.context, entry.fontResId)
                val fontOption = TextView(component.context).apply {
                    typeface = modifiedTypeface
                    textSize = 18f
                    text = entry.name
                    setTextColor(Color.parseColor("#333333"))
                    setPadding(Dimens.dpToPxInt(20), Dimens.dpToPxInt(30), Dimens.dpToPxInt(20), Dimens.dpToPxInt(30))
                    isClickable = false
                }
                fontSelectContainer.element!!.addView(fontOption)
                fontSelectContainer.element!!.setOnClickListener(
                    ActionClickListener(component, entry, fontSelectContainer)
                )
                // Set on the scroll container once per font. Each call replaces the previous
                // listener, so the last one set is the one that stays.
                val touchHandler = EditorTouchListener(component)
                (component.findViewById<View>(R.id.hsv_font_family_container) as HorizontalScrollView).setOnTouchListener(touchHandler)
                val plusIcon = ImageView(component.context).apply {
                    setImageDrawable(component.resources.getDrawable(R.drawable.ic_plus_small, null))
                }
                fontSelectContainer.element!!.addView(plusIcon)
                plusIcon.tag = "FONT_WEIGHT_INDICATOR"
                plusIcon.isClickable = false
                if (entry.weights.size <= 1) {
                    plusIcon.visibility = View.GONE
                }
                // getLayoutParams is non-null here because addView already gave the icon default
                // RelativeLayout params. The same object, as MarginLayoutParams, then gets an 8 dp
                // margin on the left, top and right.
                val params = plusIcon.getLayoutParams() as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                plusIcon.layoutParams = params
                val marginParams = plusIcon.getLayoutParams() as ViewGroup.MarginLayoutParams
                val margin = Dimens.dpToPxInt(8)
                marginParams.setMargins(margin, margin, margin, 0)
                plusIcon.layoutParams = marginParams
                val horizontalScrollable = fontSelectContainer.element as View
                (component.findViewById<View>(R.id.ll_font_family_container) as LinearLayout).addView(horizontalScrollable)
                component.fontSelectors?.apply {
                    add(horizontalScrollable)
                }
                // Each selector gets weight 1 inside the family container's LinearLayout.
                horizontalScrollable.layoutParams =
                    (horizontalScrollable.getLayoutParams() as LinearLayout.LayoutParams).apply {
                        weight = 1f
                    }
            }
            (findViewById<View>(R.id.btn_text_size) as Button).setOnClickListener(TextSettingsClickListener(this, 2))
            (findViewById<View>(R.id.btn_text_color) as Button).setOnClickListener(TextSettingsClickListener(this, 3))
            (findViewById<View>(R.id.ll_text_color) as TextColorMenu).populateColorPalette(ArrayList())
            (findViewById<View>(R.id.ll_text_color) as TextColorMenu).onChangeListener = TextColorChangeListener(this)
            (findViewById<View>(R.id.btn_text_styles) as Button).setOnClickListener(TextSettingsClickListener(this, 4))
        }
        findViewById<ImageSettingsControlBar>(R.id.ll_image_control_bar).run {
            arrayOf(
                findViewById<View>(R.id.btn_replace_image) as Button,
                findViewById<View>(R.id.btn_image_frame) as Button,
                findViewById<View>(R.id.btn_image_styles) as Button
            ).forEach {
                it.visibility = View.INVISIBLE
                it.alpha = 0f
                it.translationY = 100f
            }
            val menu = findViewById<View>(R.id.ll_image_frame_menu) as ImageFrameMenu
            // One tile per frame setting. The drawable is centred at the top and pulled 10 dp down
            // by a negative margin. The label is 75 dp wide and centred at the bottom.
            ImageFrameSettings.frames.forEachIndexed { _, frame ->
                val itemContainer = RelativeLayout(menu.context).apply {
                    background = menu.resources.getDrawable(R.drawable.shape_frame_selector, null)
                    val selectorPadding = Dimens.dpToPxInt(5)
                    setPadding(selectorPadding, selectorPadding, selectorPadding, selectorPadding)
                }
                val frameView = ImageView(menu.context)
                val frameLabel = TextView(menu.context)
                itemContainer.apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                frameView.apply {
                    setImageResource(frame.drawableId!!)
                }
                frameLabel.apply {
                    text = frame.frameName
                    // setTextAppearance(int) needs API 23; older devices use the overload that
                    // takes a context.
                    if (Build.VERSION.SDK_INT >= 23) {
                        setTextAppearance(R.style.bodyText2)
                    } else {
                        setTextAppearance(menu.context, R.style.bodyText2)
                    }
                }
                itemContainer.addView(frameView)
                itemContainer.addView(frameLabel)
                frameView.apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        setMargins(0, 0, 0, -Dimens.dpToPxInt(10))
                    }
                }
                frameLabel.apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    width = Dimens.dpToPxInt(75)
                }
                itemContainer.apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        val margin = Dimens.dpToPxInt(5)
                        // Integer division of the pixel value, so a 5 dp margin of 15 px gives 7
                        // px on each side.
                        val hMargin = margin / 2
                        setMargins(hMargin, margin * 2, hMargin, margin)
                    }
                    setOnClickListener(MultiClickListener(menu, frame))
                }
                (menu.findViewById<View>(R.id.ll_image_frame_container) as LinearLayout).apply {
                    addView(itemContainer)
                }
            }
            (findViewById<View>(R.id.btn_image_frame) as Button).setOnClickListener(ControlBarClickListener(this, 0))
            (findViewById<View>(R.id.btn_replace_image) as Button).setOnClickListener(ControlBarClickListener(this, 1))
            (findViewById<View>(R.id.btn_image_styles) as Button).setOnClickListener(ControlBarClickListener(this, 2))
        }
        findViewById<ShapeSettingsControlBar>(R.id.ll_shape_control_bar).let {
            arrayOf(
                it.findViewById<View>(R.id.btn_shape_selector) as Button,
                it.findViewById<View>(R.id.btn_shape_fill) as Button
            ).forEach {
                it.visibility = View.INVISIBLE
                it.alpha = 0f
                it.translationY = 100f
            }
            (it.findViewById<View>(R.id.btn_shape_selector) as Button).setOnClickListener(
                ShapeMenuClickListener(
                    it,
                    0
                )
            )
            (it.findViewById<View>(R.id.btn_shape_fill) as Button).setOnClickListener(
                ShapeMenuClickListener(
                    it,
                    1
                )
            )
            (it.findViewById<View>(R.id.ll_shape_fill_color_menu) as ShapeFillColorMenu).rebuildPalette(ArrayList())
            (it.findViewById<View>(R.id.ll_shape_fill_color_menu) as ShapeFillColorMenu)
                .onChangeListener = ShapeFillColorSetter(it)
        }
        // Both ids must be present for the template flow; with only one, the editor flow runs
        // instead.
        if (themeId != null && templateId != null) {
            viewModel.state.observe(this, d_2(this, themeId, templateId, net_error_toast))
        } else {
            viewModel.state.observe(this, EditorStateObserver(this))
            // A postId of 0 or more loads that stored post; the default of -1 creates a new canvas
            // of canvasWidth by canvasHeight.
            if (postId >= 0) {
                val model = viewModel
                if (!model.isReady) {
                    // Runs on Dispatchers.IO within viewModelScope, which is cancelled only when
                    // the view model is cleared. The isReady check skips loading when the view
                    // model already holds a post.
                    model.viewModelScope.launch(Dispatchers.IO) { model.loadPost(postId) }
                }
            } else {
                try {
                    viewModel.run {
                        if (!isReady) {
                            viewModelScope.launch(Dispatchers.IO) {
                                createSizedPostCoroutine(this@run, canvasWidth, canvasHeight)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    Toast.makeText(this, "Error while creating a new post.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Moves the active layer down, y plus delta, and records it as KEY_MOVE_DOWN.
     */
    override fun onPrevTranslate(delta: Int) {
        val editor = editorFragment ?: return
        editor.activeLayer?.mainObject?.let {
            editorFragment?.activeLayer?.mainObject?.y = it.y + delta
        }
        editorFragment?.activeLayer?.updateGeometry()
        editorFragment?.invalidateSelection()
        editorFragment?.refreshActiveLayerInfo()
        editorFragment?.checkActiveObjectRegion()
        editorFragment?.activeLayer?.let {
            saveLayerState(listOf(it), "KEY_MOVE_DOWN")
        }
    }

    /**
     * Moves the active layer left, x minus delta: 100 with delta 5 gives 95.
     */
    override fun onMoveLeft(delta: Int) {
        val editor = editorFragment ?: return
        editor.activeLayer?.mainObject?.let {
            editorFragment?.activeLayer?.mainObject?.x = it.x - delta
        }
        editorFragment?.activeLayer?.updateGeometry()
        editorFragment?.invalidateSelection()
        editorFragment?.refreshActiveLayerInfo()
        editorFragment?.checkActiveObjectRegion()
        editorFragment?.activeLayer?.let {
            saveLayerState(listOf(it), "KEY_MOVE_LEFT")
        }
    }

    /**
     * Records an undo entry for the active layer, or does nothing when none is active.
     */
    override fun commitCharacterSpacing() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "TEXT_SPACING_CHANGED")
    }

    override fun dismissMenu() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "TEXT_STYLES_CHANGED")
    }

    /**
     * When a value is given, the canvas slides to x 0 and y equal to that value over 200 ms.
     * Movement controls show only while a layer is active.
     */
    override fun setTextSizeValue(value: Float?) {
        if (value != null) {
            moveCanvas(0f, value)
        }
        val editor = editorFragment
        if (editor != null && editor.activeLayer != null) {
            findViewById<MovementControl>(R.id.cmp_movement_control).showControls()
        }
    }

    /**
     * Moves one layer from index from to index to by adjacent swaps, so the others keep their
     * order. Example: [A,B,C,D] from 1 to 3 becomes [A,C,B,D] and then [A,C,D,B]. The list is not
     * saved to history here.
     */
    override fun onLayerMoved(from: Int, to: Int) {
        val layers = editorFragment!!.layers
        val canvasRef = editorFragment!!.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas
        // Shift the layer step by step so the order of the others is kept
        if (from < to) {
            for (i in from until to) {
                Collections.swap(layers, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(layers, i, i - 1)
            }
        }
        // The same from and to indices are applied to the canvas's child views, then the preview
        // is regenerated.
        canvasRef.also {
            val source = it.getChildAt(from)
            it.removeViewAt(from)
            it.addView(source, to)
        }
        updateLayerListPreview()
    }

    override fun resetLayout() {
        val editor = editorFragment ?: return
        val layer = editor.activeLayer ?: return
        saveLayerState(listOf(layer), "SHAPE_CHANGED")
    }

    /**
     * Slides the canvas when a value is given and hides the movement controls.
     */
    override fun setLetterSpacing(value: Float?) {
        if (value != null) {
            moveCanvas(0f, value)
        }
        findViewById<MovementControl>(R.id.cmp_movement_control).hideControls()
    }

    override fun onFrameMenuHidden() {
        findViewById<MovementControl>(R.id.cmp_movement_control).showControls()
    }

    /**
     * Saves the canvas's current translation and scale, then animates it to x 0, 25 dp up and
     * canvasScale on both axes. showBackgroundMenu and clearSelection animate it back to the saved
     * values.
     */
    override fun showSpacingMenu() {
        savedTranslationX = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX
        savedTranslationY = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY
        savedScaleX = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
        savedScaleY = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY
        val offset = Dimens.dpToPx(25f)
        findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).animate().apply {
            setDuration(300)
            translationX(0f)
            translationY(-offset)
            scaleX(findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).canvasScale)
            scaleY(findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).canvasScale)
            start()
        }
    }

    override fun onFrameMenuShown() {
        findViewById<MovementControl>(R.id.cmp_movement_control).hideControls()
    }

    /**
     * all() on an empty array returns true.
     */
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    fun hideTopButtons() {
        findViewById<ImageButton>(R.id.ib_download).apply {
            visibility = View.GONE
        }
        findViewById<Button>(R.id.btn_add_sticker).apply {
            visibility = View.GONE
        }
        findViewById<Button>(R.id.btn_add_object).apply {
            visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.ib_layers).apply {
            visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.ib_undo).apply {
            visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.ib_redo).apply {
            visibility = View.GONE
        }
    }

    /**
     * Fades out the cover helper and runs SignOutRunnable when the fade ends. The root and the
     * layer list animate their translationX to 0 over 300 ms.
     */
    fun slideOutLayerList() {
        findViewById<FrameLayout>(R.id.fl_post_editor_activity_cover_helper).animate().alpha(0f)
            .withEndAction(SignOutRunnable(this@PostEditorActivity))
        findViewById<ConstraintLayout>(R.id.cl_post_editor_activity_root).animate().apply {
            translationX(Dimens.dpToPx(0f))
            setDuration(300)
        }.start()
        findViewById<LayerList>(R.id.vi_layer_list).animate().apply {
            translationX(Dimens.dpToPx(0f))
            setDuration(300)
        }.start()
    }

    /**
     * Undoes showDownloadingIndicator: back is fully visible and enabled, the download button is
     * enabled and the info overlay is hidden.
     */
    fun hideDownloadingIndicator() {
        findViewById<ImageButton>(R.id.ib_back).apply {
            isEnabled = true
            alpha = 1f
        }
        findViewById<Button>(R.id.btn_download_template).apply {
            isEnabled = true
        }
        findViewById<ConstraintLayout>(R.id.cl_post_editor_downloading_info).visibility = View.INVISIBLE
    }

    /**
     * Start at the identity transform, so restoring before any save puts the canvas at offset 0
     * and scale 1.
     */
    var savedTranslationX = 0f
    var savedTranslationY = 0f
    var savedScaleX = 1f
    var savedScaleY = 1f

    /**
     * Same as showSpacingMenu but lifts the canvas 30 dp.
     */
    override fun refreshLayout() {
        savedTranslationX = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationX
        savedTranslationY = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).translationY
        savedScaleX = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleX
        savedScaleY = findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).scaleY
        val offset = Dimens.dpToPx(30f)
        findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).animate().apply {
            setDuration(300)
            translationX(0f)
            translationY(-offset)
            scaleX(findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).canvasScale)
            scaleY(findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).canvasScale)
            start()
        }
    }

    /**
     * There is no start() call; the animator starts on its own at the next frame.
     */
    fun moveCanvas(x: Float, y: Float) {
        findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).animate().apply {
            translationX(x)
            translationY(y)
            setDuration(200)
        }
    }

    fun openGalleryPicker(requestCode: Int) {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode)
    }

    /**
     * Back is dimmed to half alpha and disabled, so the user cannot leave mid-download.
     */
    fun showDownloadingIndicator() {
        findViewById<ImageButton>(R.id.ib_back).apply {
            isEnabled = false
            alpha = 0.5f
        }
        findViewById<Button>(R.id.btn_download_template).apply {
            isEnabled = false
        }
        findViewById<ConstraintLayout>(R.id.cl_post_editor_downloading_info).visibility = View.VISIBLE
    }

    /**
     * Animates the canvas back to the translation and scale saved by showSpacingMenu or
     * refreshLayout.
     */
    override fun showBackgroundMenu() {
        findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).animate().apply {
            setDuration(300)
            translationX(savedTranslationX)
            translationY(savedTranslationY)
            scaleX(savedScaleX)
            scaleY(savedScaleY)
            start()
        }
    }

    /**
     * The positive button opens the app's settings through OpenAppSettingsListener; cancel just
     * dismisses.
     */
    fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setMessage(
                "It looks like you have turned off permission required for this feature. It can be enabled under the Applications Settings ",
            )
            .setPositiveButton("GO TO SETTINGS", OpenAppSettingsListener(this))
            .setNegativeButton("Cancel", DismissDialogListener.instance)
            .show()
    }

    /**
     * lifecycleScope runs on the main thread and is cancelled with the activity. The canvas is
     * drawn to an ARGB_8888 bitmap, which the updater block then receives on Dispatchers.Main.
     */
    fun updateLayerListPreview() {
        lifecycleScope.launch {
            val canvasRef = editorFragment?.getCachedView(R.id.cl_post_editor_canvas) as PostEditorCanvas?
            val data = canvasRef!!.drawToBitmap(
                Bitmap.Config.ARGB_8888
            )
            withContext(Dispatchers.Main, PostEditorActivityLayerPreviewUpdater(this@PostEditorActivity, data))
        }
    }

    /**
     * The shown size is the scaled size, rounded: scaleFactorX 1.5 on a width of 200 gives w 300.
     * Rotation is normalised through Dimens before rounding.
     */
    fun showObjectInfo(layer: SelectorLayout) {
        val initialWidth = round(layer.scaleFactorX * layer.mainObject!!.width)
        val initialHeight = round(layer.scaleFactorY * layer.mainObject!!.height)
        findViewById<TextView>(R.id.tv_object_info).apply {
            text = String.format(
                "x: %d | y: %d | w: %d | h: %d | rotation: %d°",
                round(layer.mainObject!!.x).toInt(),
                round(layer.mainObject!!.y).toInt(),
                initialWidth.toInt(),
                initialHeight.toInt(),
                round(Dimens.normalizeAngle(layer.mainObject!!.rotation)).toInt(),
            )
            visibility = View.VISIBLE
        }
    }

    /**
     * Layer components report changes here, and they go straight into the undo history.
     */
    override fun onLayersUpdated(list: List<SelectorLayout>, key: String) {
        saveLayerState(list, key)
    }

    override fun onStylesReady() {
        findViewById<MovementControl>(R.id.cmp_movement_control).hideControls()
    }

    /**
     * Only restores the canvas transform; layer selection is not touched.
     */
    override fun clearSelection() {
        findViewById<PostEditorCanvas>(R.id.cl_post_editor_canvas).animate().apply {
            setDuration(300)
            translationX(savedTranslationX)
            translationY(savedTranslationY)
            scaleX(savedScaleX)
            scaleY(savedScaleY)
            start()
        }
    }

    override fun onStyleDialogClosed() {
        findViewById<MovementControl>(R.id.cmp_movement_control).showControls()
    }

    override fun enableDownloadButton() {
        findViewById<ImageButton>(R.id.ib_download).isEnabled = true
    }

    /**
     * Only the first grant result is checked. Code 2 opens the gallery for 1002 and 4 for 1004.
     * Code 1 launches the camera for 1001 and 3 for 1003. Code 5 opens the blur overlay. Any
     * denial shows the settings dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker(1002)
            } else {
                this@PostEditorActivity.showPermissionDeniedDialog()
            }
        }
        if (requestCode == 4) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker(1004)
            } else {
                this@PostEditorActivity.showPermissionDeniedDialog()
            }
        }
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera(
                    1001
                )
            } else {
                this@PostEditorActivity.showPermissionDeniedDialog()
            }
        }
        if (requestCode == 3) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera(
                    1003
                )
            } else {
                this@PostEditorActivity.showPermissionDeniedDialog()
            }
        }
        if (requestCode == 5) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openBlurFragmentContainer()
            } else {
                this@PostEditorActivity.showPermissionDeniedDialog()
            }
        }
    }

    /**
     * Records an entry that lists no layers. The snapshot still covers every layer, and only the
     * stamping and logging are skipped.
     */
    override fun onSelectionCleared() {
        saveLayerState(emptyList(), "LAYER_ORDER_CHANGED")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
