package io.mivalin.android.tordetra.ui.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.frame.layer.ImageLayer;
import app.frame.layer.ShapeLayer;
import app.posteditor.async.PostEditorFragment;
import io.mivalin.android.tordetra.R;

/** Image and shape layers, stickers, layer list, save to gallery (the canvas saves white), driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class EditorLayersTest {

    @After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
        stubs.backend.BackendServer.stop();
    }

    @Before
    public void startBackend() throws Exception {
        io.mivalin.android.tordetra.ui.SignInTestSupport.firebase(); // the host's part, as for every start
        stubs.backend.BackendServer.start(0);
    }

    private PostEditorActivity openBlankPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)
                .putExtra("canvasWidth", 1080).putExtra("canvasHeight", 1080);
        PostEditorActivity a = Robolectric.buildActivity(PostEditorActivity.class, intent).setup().get();
        PostEditorOpenTest.idleUntil(() -> a.editorFragment != null);
        return a;
    }

    /** The add-object popup's entry with this id. */
    private static void addObject(PostEditorActivity a, int id) {
        a.findViewById(R.id.btn_add_object).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A picture the gallery hands back, as a file Uri. */
    private static Uri picture(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return Uri.fromFile(f);
    }

    private static ImageLayer pickFromGallery(PostEditorActivity a, int button, int color) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(button).performClick();
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(color)));
        ShadowLooper.idleMainLooper();
        java.util.List<?> layers = a.editorFragment.getLayers();
        return (ImageLayer) layers.get(layers.size() - 1);
    }

    /** Back saves the post, as the user leaves the editor; returns its saved content.json. */
    private static org.json.JSONObject savedPost(PostEditorActivity a) throws Exception {
        String postUrl = a.getPostData().postUrl;
        a.onBackPressed();
        PostEditorOpenTest.idleUntil(a::isFinishing);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), postUrl + "/content.json");
        return new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    private static org.json.JSONObject savedLayer(org.json.JSONObject post, int i) throws Exception {
        return post.getJSONObject("content").getJSONArray("canvases").getJSONObject(0).getJSONArray("layers").getJSONObject(i);
    }

    @Test
    public void galleryPictureBecomesImageLayerWithFrameStylesAndReplace() throws Exception {
        PostEditorActivity a = openBlankPost();
        addObject(a, R.id.btn_add_image);
        ImageLayer layer = pickFromGallery(a, R.id.btn_select_from_gallery, 0xFFFF0000);
        PostEditorFragment editor = a.editorFragment;
        assertEquals(1, editor.getLayers().size());
        String first = layer.getImageLayerSpec().toJson().getString("imageUrl");
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), a.getPostData().postUrl + "/" + first).isFile());
        editor.selectLayer(layer); // a tap on it
        // Frame menu: the hexagon frame with a corner radius.
        View bar = a.findViewById(R.id.ll_image_control_bar);
        bar.findViewById(R.id.btn_image_frame).performClick();
        android.widget.LinearLayout frames = bar.findViewById(R.id.ll_image_frame_container);
        frames.getChildAt(5).performClick();
        bar.findViewById(R.id.btn_set_corner_radius).performClick();
        ((android.widget.SeekBar) bar.findViewById(R.id.sb_corner_radius)).setProgress(24);
        assertEquals("hexagon", layer.getFrameSettings().identifier);
        // Styles dialog: border, shadow and radiance on, applied.
        bar.findViewById(R.id.btn_image_styles).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) styles.findViewById(R.id.cb_border)).setChecked(true);
        ((android.widget.CheckBox) styles.findViewById(R.id.cb_drop_shadow)).setChecked(true);
        ((android.widget.CheckBox) styles.findViewById(R.id.cb_radiance)).setChecked(true);
        styles.findViewById(R.id.btn_apply_image_styles).performClick();
        ShadowLooper.idleMainLooper();
        // Replace: the dialog's gallery entry, a blue picture comes back.
        bar.findViewById(R.id.btn_replace_image).performClick();
        pickFromGallery(a, R.id.btn_select_from_gallery, 0xFF0000FF);
        assertEquals(1, editor.getLayers().size());
        org.json.JSONObject saved = savedLayer(savedPost(a), 0);
        System.out.println(saved);
        assertTrue(!first.equals(saved.getString("imageUrl")));
        assertEquals("hexagon", saved.getJSONObject("frame").getString("frameShape"));
        assertEquals(24, saved.getJSONObject("frame").getInt("cornerRadius"));
        org.json.JSONObject st = saved.getJSONObject("styles");
        assertTrue(st.getJSONObject("border").getBoolean("isActive"));
        assertTrue(st.getJSONObject("dropShadow").getBoolean("isActive"));
        assertTrue(st.getJSONObject("radiance").getBoolean("isActive"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // reads the drawn fill
    public void shapeSelectorAndFillAreSavedWithThePost() throws Exception {
        PostEditorActivity a = openBlankPost();
        addObject(a, R.id.btn_add_shape);
        ShapeLayer layer = (ShapeLayer) a.editorFragment.activeLayer;
        View bar = a.findViewById(R.id.ll_shape_control_bar);
        bar.findViewById(R.id.btn_shape_selector).performClick();
        View selector = bar.findViewById(R.id.ll_shape_selector_menu);
        ((android.view.ViewGroup) selector.findViewById(R.id.ll_shape_selector_container)).getChildAt(3).performClick(); // triangle
        // By finger from here: the corner radius and back again, the bar's Fill button reachable under the list, a palette cell.
        TextLayersTest.tap(a, selector.findViewById(R.id.btn_set_corner_radius));
        ((android.widget.SeekBar) selector.findViewById(R.id.sb_corner_radius)).setProgress(30);
        TextLayersTest.tap(a, selector.findViewById(R.id.iv_back_to_shape_selector_settings));
        assertTrue(selector.findViewById(R.id.hsv_shape_selector_container).isShown());
        TextLayersTest.tap(a, bar.findViewById(R.id.btn_shape_fill));
        View fill = bar.findViewById(R.id.ll_shape_fill_color_menu);
        assertTrue(fill.isShown());
        View red = ((android.view.ViewGroup) fill.findViewById(R.id.ll_shape_fill_color_container)).getChildAt(1);
        Bitmap cell = Bitmap.createBitmap(red.getWidth(), red.getHeight(), Bitmap.Config.ARGB_8888);
        red.draw(new android.graphics.Canvas(cell));
        int shown = cell.getPixel(red.getWidth() * 3 / 4, red.getHeight() / 2);
        assertTrue(Integer.toHexString(shown), Color.red(shown) > 240 && Color.green(shown) < 16); // the cell shows a red disc
        TextLayersTest.tap(a, red);
        clipview.ShapeObject drawn = (clipview.ShapeObject) layer.getMainObject();
        Bitmap pixels = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.draw(new android.graphics.Canvas(pixels));
        assertEquals(Color.RED & 0xFFFFFF, pixels.getPixel(drawn.getWidth() / 2, drawn.getHeight() * 2 / 3) & 0xFFFFFF); // the fill is painted
        fill.findViewById(R.id.btn_set_opacity).performClick();
        ((android.widget.SeekBar) fill.findViewById(R.id.sb_opacity)).setProgress(40);
        org.json.JSONObject saved = savedLayer(savedPost(a), 0);
        assertEquals("triangle", saved.getString("shapeType"));
        assertEquals(30, saved.getInt("cornerRadius"));
        assertEquals("#FF0000", saved.getString("shapeColor"));
        assertEquals(0.4, saved.getDouble("opacity"), 0.001);
    }

    @Test
    public void layerListSelectsAndReordersCanvasAndSavedOrder() throws Exception {
        PostEditorActivity a = openBlankPost();
        addObject(a, R.id.btn_add_shape);
        addObject(a, R.id.btn_add_image);
        ImageLayer image = pickFromGallery(a, R.id.btn_select_from_gallery, 0xFF00FF00);
        PostEditorFragment editor = a.editorFragment;
        ShapeLayer shape = (ShapeLayer) editor.getLayers().get(0);
        a.findViewById(R.id.ib_layers).performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.rv_layer);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1200);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The list shows the top layer first: the image, then the shape. A tap on the shape selects it.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(shape, editor.activeLayer);
        // Dragging the shape above the image: ItemTouchHelper asks the list's callback to move it.
        new app.posteditor.async.ReorderCallback(((LayerList) a.findViewById(R.id.vi_layer_list)).getLayerAdapter(), a, 3, 12)
                .onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0));
        android.view.ViewGroup canvas = editor.requireView().findViewById(R.id.cl_post_editor_canvas);
        assertTrue(canvas.indexOfChild(shape) > canvas.indexOfChild(image));
        assertEquals(shape, editor.getLayers().get(1));
        a.findViewById(R.id.fl_post_editor_activity_cover_helper).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, a.findViewById(R.id.cl_post_editor_activity_root).getTranslationX(), 0.01f);
        org.json.JSONObject post = savedPost(a);
        assertEquals("image", savedLayer(post, 0).getString("type"));
        assertEquals("shape", savedLayer(post, 1).getString("type"));
    }

    /** Taps sticker i on page p of the sticker picker (pages: the stand-in's free "Shapes", premium "Party"). */
    private static void tapSticker(PostEditorActivity a, int p, int i) {
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.vp_sticker_set);
        pager.setCurrentItem(p, false);
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment page = ((app.ui.templatelist.FragmentTitlePagerAdapter) pager.getAdapter()).fragments.get(p);
        android.widget.GridView grid = page.requireView().findViewById(R.id.gv_sticker_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        grid.getChildAt(i).performClick();
    }

    @Test
    public void freeStickerBecomesImageLayerPremiumIsRefusedWhileUnpaid() throws Exception {
        PostEditorActivity a = openBlankPost();
        a.findViewById(R.id.btn_add_sticker).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cmp_sticker_picker).getVisibility());
        tapSticker(a, 1, 0);
        assertEquals("Please subscribe to our premium membership plan.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.editorFragment.getLayers().size());
        tapSticker(a, 0, 1);
        PostEditorOpenTest.idleUntil(() -> a.editorFragment.getLayers().size() == 1);
        ImageLayer sticker = (ImageLayer) a.editorFragment.getLayers().get(0);
        String url = sticker.getImageLayerSpec().toJson().optString("imageUrl");
        assertTrue(url, new File(RuntimeEnvironment.getApplication().getFilesDir(), a.getPostData().postUrl + "/" + url).isFile());
    }

    @Test
    public void downloadSavesJpegToGalleryOrAsksForSettingsWhenDenied() throws Exception {
        PostEditorActivity a = openBlankPost();
        addObject(a, R.id.btn_add_shape);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied: the system answers the request, the app offers its settings page.
        a.findViewById(R.id.ib_download).performClick();
        assertEquals(5, Shadows.shadowOf(a).getLastRequestedPermission().requestCode);
        Shadows.shadowOf(a).getNextStartedActivity(); // the system's permission prompt
        a.onRequestPermissionsResult(5, storage, new int[]{-1, -1});
        android.app.AlertDialog denied = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        denied.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", Shadows.shadowOf(a).getNextStartedActivity().getAction());
        // Granted: the canvas is written as a JPEG into the gallery and shown in the saved preview.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        org.robolectric.shadows.ShadowContentResolver resolver = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        resolver.registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), jpeg); // the first insert's Uri
        a.findViewById(R.id.ib_download).performClick();
        PostEditorOpenTest.idleUntil(() -> jpeg.size() > 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        byte[] b = jpeg.toByteArray();
        assertTrue(b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8);
        int corner = android.graphics.BitmapFactory.decodeByteArray(b, 0, b.length).getPixel(2, 2); // empty canvas, away from the shape
        assertTrue(Integer.toHexString(corner), android.graphics.Color.red(corner) > 245 && android.graphics.Color.green(corner) > 245 && android.graphics.Color.blue(corner) > 245);
        assertEquals("Pictures/MivalinTordetra", resolver.getInsertStatements().get(0).getContentValues().getAsString(android.provider.MediaStore.Images.Media.RELATIVE_PATH));
        android.widget.ImageView preview = a.findViewById(R.id.iv_image_saved_preview);
        PostEditorOpenTest.idleUntil(() -> preview.getVisibility() == View.VISIBLE && preview.getDrawable() != null);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertTrue(preview.getDrawable() != null);
    }
}
