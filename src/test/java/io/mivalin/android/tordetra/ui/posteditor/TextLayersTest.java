package io.mivalin.android.tordetra.ui.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.design.FontCatalog;
import app.frame.layer.TextLayer;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.colorpicker.HuePicker;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu;

/** Issues 10 and 18: text layers, the text bar, the text styles dialog, the colour picker, as a user runs them in the editor. */
@RunWith(RobolectricTestRunner.class)
public class TextLayersTest {

    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
        stubs.backend.BackendServer.stop();
    }

    @org.junit.Before
    public void startBackend() throws Exception {
        io.mivalin.android.tordetra.ui.SignInTestSupport.firebase(); // the host's part, as for every start
        stubs.backend.BackendServer.start(0);
    }

    /** A blank post, text added from the popup: the first of the text styles its library (the app's default_library.json) offers. */
    private PostEditorActivity openWithTextLayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)
                .putExtra("canvasWidth", 1080).putExtra("canvasHeight", 1080);
        PostEditorActivity activity = Robolectric.buildActivity(PostEditorActivity.class, intent).setup().get();
        PostEditorOpenTest.idleUntil(() -> activity.editorFragment != null);
        activity.findViewById(R.id.btn_add_object).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.ll_text_detail)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static JSONObject savedLayer(PostEditorActivity activity) throws Exception {
        activity.onBackPressed();
        PostEditorOpenTest.idleUntil(activity::isFinishing);
        File json = new File(RuntimeEnvironment.getApplication().getFilesDir(), activity.getViewModel().getEditorConfig().postUrl + "content.json");
        JSONObject content = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        return content.getJSONObject("content").getJSONArray("canvases").getJSONObject(0).getJSONArray("layers").getJSONObject(0);
    }

    @Test
    public void textStyleFromThePopupShowsAndIsSaved() throws Exception {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        TextView text = (TextView) layer.getMainObject();
        assertTrue(text.isShown());
        // A tap on the selected text starts typing; the keyboard replaces the text.
        View root = activity.editorFragment.requireView();
        View canvas = root.findViewById(R.id.cl_post_editor_canvas);
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        float x = at[0] + (text.getX() + text.getWidth() / 2f) * canvas.getScaleX();
        float y = at[1] + (text.getY() + text.getHeight() / 2f) * canvas.getScaleY();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(layer.getInEditTextMode());
        android.view.inputmethod.InputConnection keyboard = text.onCreateInputConnection(new EditorInfo());
        keyboard.setSelection(0, text.length());
        keyboard.commitText("Hello there", 1);
        JSONObject saved = savedLayer(activity);
        assertEquals("text", saved.getString("type"));
        assertEquals("Hello there", saved.getString("text"));
        assertEquals(96, saved.getDouble("textSize"), 0.01);   // the style's size
    }

    @Test
    public void textBarAlignsAndChangesFamilyAndWeight() {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        View bar = activity.findViewById(R.id.ll_text_control_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        for (String alignment : new String[] {"right", "left", "center"}) {
            bar.findViewById(R.id.btn_text_align).performClick();
            assertEquals(alignment, layer.getTextLayerSpec().textAlignment);
        }
        bar.findViewById(R.id.btn_font_family).performClick();
        FontFamilyMenu menu = bar.findViewById(R.id.ll_font_family);
        assertTrue(menu.menuShown);
        FontCatalog.FontFamily montserrat = null;
        for (FontCatalog.FontFamily f : FontCatalog.fontFamilies) if (f.name.equals("Montserrat")) montserrat = f;
        View option = ((ViewGroup) menu.findViewById(R.id.ll_font_family_container)).getChildAt(montserrat.index);
        option.performClick();
        assertEquals("Montserrat", layer.getTextLayerSpec().fontFamily);
        option.performClick();   // the chosen family again: its weights open
        menu.getActiveFontWeightMenu().getChildAt(0).performClick();
        assertEquals(montserrat.weights[0].name, layer.getTextLayerSpec().fontWeight);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void pinchScalesTheTextSizeOnADenseScreen() {
        TextLayer layer = (TextLayer) openWithTextLayer().editorFragment.activeLayer;
        float size = layer.getTextSize();
        layer.scaleTo(layer.getScaleFactor() * 2);   // as the editor's pinch does
        assertEquals(size * 2, layer.getTextSize(), 1f);
    }

    @Test
    public void sizingMenuSetsAndResetsSpacings() {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        activity.findViewById(R.id.btn_text_size).performClick();
        View menu = activity.findViewById(R.id.ll_text_size);
        ((SeekBar) menu.findViewById(R.id.sb_text_size)).setProgress(200);
        assertEquals(200f, layer.getTextLayerSpec().textSize, 0.01f);
        tap(activity, menu.findViewById(R.id.btn_set_spacings));   // by finger, where the button shows
        SeekBar lineHeight = menu.findViewById(R.id.sb_line_height);
        assertTrue(lineHeight.isShown());
        assertEquals(layer.getTextLayerSpec().lineHeight, lineHeight.getProgress(), 0.01f);   // the bar holds the size's line height
        ((SeekBar) menu.findViewById(R.id.sb_character_spacing)).setProgress(45);
        lineHeight.setProgress(300);
        assertEquals(0.20f, layer.getTextLayerSpec().characterSpacing, 0.001f);
        assertEquals(300f, layer.getTextLayerSpec().lineHeight, 0.01f);
        menu.findViewById(R.id.btn_reset_spacings).performClick();
        assertEquals(0f, layer.getTextLayerSpec().characterSpacing, 0.001f);
        assertEquals(250f, layer.getTextLayerSpec().lineHeight, 0.01f);
        tap(activity, menu.findViewById(R.id.iv_back_to_text_size));   // the back arrow returns to the size bar
        assertTrue(menu.findViewById(R.id.sb_text_size).isShown());
        assertFalse(lineHeight.isShown());
    }

    /** A tap in the middle of the view through the activity's window, once the menus' animations have run. */
    static void tap(android.app.Activity activity, View view) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(activity.getWindow(), view, view.getWidth() / 2f, view.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void colourMenuSetsColourAndOpacity() {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        activity.findViewById(R.id.btn_text_color).performClick();
        View menu = activity.findViewById(R.id.ll_text_color);
        ViewGroup palette = menu.findViewById(R.id.ll_text_color_container);
        palette.getChildAt(1).performClick();   // the palette: dark grey, red, green
        assertEquals(Color.RED, ((TextView) layer.getMainObject()).getCurrentTextColor());
        menu.findViewById(R.id.btn_set_opacity).performClick();
        ((SeekBar) menu.findViewById(R.id.sb_opacity)).setProgress(40);
        assertEquals(0.4f, layer.getTextLayerSpec().opacity, 0.001f);
    }

    /** Taps a colour button, types the hex code into the picker it opens and applies it. */
    private static void pickColour(View button, String hex) {
        System.gc();   // colour buttons hold their listeners weakly; a collection must not lose them
        button.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.tv_color_hex)).setText(hex);
        picker.findViewById(R.id.btn_apply_color_picker).performClick();
    }

    @Test
    public void stylesDialogAppliesBackgroundAndBacklineAndSavesThem() throws Exception {
        PostEditorActivity activity = openWithTextLayer();
        activity.findViewById(R.id.btn_text_styles).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ib_text_background_settings).performClick();
        d.findViewById(R.id.sw_text_background).performClick();
        ((SeekBar) d.findViewById(R.id.sb_text_background_horizontal_padding)).setProgress(40);
        ((SeekBar) d.findViewById(R.id.sb_text_background_vertical_padding)).setProgress(20);
        pickColour(d.findViewById(R.id.cpb_text_background_thumbnail), "336699");
        d.findViewById(R.id.ib_text_background_settings_back).performClick();
        d.findViewById(R.id.ib_backline_settings).performClick();
        d.findViewById(R.id.sw_text_backline).performClick();
        ((SeekBar) d.findViewById(R.id.sb_backline_width)).setProgress(8);
        ((SeekBar) d.findViewById(R.id.sb_backline_position)).setProgress(50);
        pickColour(d.findViewById(R.id.cpb_text_backline_thumbnail), "CC0000");
        d.findViewById(R.id.ib_text_backline_settings_back).performClick();
        d.findViewById(R.id.btn_apply_text_styles).performClick();

        JSONObject styles = savedLayer(activity).getJSONObject("textStyles");
        JSONObject background = styles.getJSONObject("textBackground");
        assertTrue(background.getBoolean("isActive"));
        assertEquals("#FF336699", background.getString("backgroundColor"));
        assertEquals(40, background.getDouble("horizontalPadding"), 0.01);
        assertEquals(20, background.getDouble("verticalPadding"), 0.01);
        JSONObject backline = styles.getJSONObject("textBackline");
        assertTrue(backline.getBoolean("isActive"));
        assertEquals("#FFCC0000", backline.getString("lineColor"));
        assertEquals(8, backline.getDouble("lineWidth"), 0.01);
        assertEquals(0.5, backline.getDouble("linePosition"), 0.001);

        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)
                .putExtra("postId", (int) activity.getViewModel().getEditorConfig().postId);
        PostEditorActivity again = Robolectric.buildActivity(PostEditorActivity.class, reopen).setup().get();
        PostEditorOpenTest.idleUntil(() -> again.editorFragment != null && !again.editorFragment.getLayers().isEmpty());
        TextLayer restored = (TextLayer) again.editorFragment.getLayers().get(0);
        assertTrue(restored.getTextStyles().background.getSelected());
        assertEquals(0xFFCC0000, restored.getTextStyles().backline.color);
    }

    @Test
    public void stylesDialogCancelRestores() {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        activity.findViewById(R.id.btn_text_styles).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) d.findViewById(R.id.cb_text_background)).setChecked(true);
        ((SeekBar) d.findViewById(R.id.sb_backline_width)).setProgress(30);
        assertTrue(layer.getTextStyles().background.getSelected());
        d.findViewById(R.id.btn_cancel_text_styles).performClick();
        assertFalse(layer.getTextStyles().background.getSelected());
        assertEquals(12f, layer.getTextStyles().backline.padding, 0.01f);
    }

    /** From the text bar's colour: Done on a bad hex gives black; a finger on the hue strip and the box picks green, saved with the post. */
    @Test
    public void colourPickerFromTheTextBarPicksByTouchAndIsSaved() throws Exception {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        activity.findViewById(R.id.btn_text_color).performClick();
        activity.findViewById(R.id.btn_custom_text_color).findViewById(R.id.btn_cpb_main).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        EditText hex = picker.findViewById(R.id.tv_color_hex);
        hex.setText("GG0000");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("000000", hex.getText().toString());
        HuePicker hue = picker.findViewById(R.id.vi_hue_picker);
        touch(picker.getWindow(), hue, (hue.getWidth() - hue.handlerWidth) / 3f, hue.getHeight() / 2f);   // a third along: hue 120
        View box = picker.findViewById(R.id.vi_color_box);
        touch(picker.getWindow(), box, box.getWidth() - 0.25f, 0);         // top right: full saturation and brightness
        assertEquals("00FF00", hex.getText().toString());
        picker.findViewById(R.id.btn_apply_color_picker).performClick();
        assertEquals(0xFF00FF00, ((TextView) layer.getMainObject()).getCurrentTextColor());
        assertEquals("#FF00FF00", savedLayer(activity).getString("textColor"));
    }

    /** A finger down and up at (x, y) of the view, where it shows on the screen, through its window (a dialog's or the activity's). */
    public static void touch(android.view.Window of, View view, float x, float y) {
        View window = of.getDecorView();
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        window.getLocationOnScreen(origin);
        x += at[0] - origin[0];
        y += at[1] - origin[1];
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
