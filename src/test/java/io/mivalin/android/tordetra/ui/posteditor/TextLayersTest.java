package io.mivalin.android.tordetra.ui.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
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

import app.frame.layer.TextLayer;
import app.posteditor.async.TextLayerData;
import io.mivalin.android.tordetra.R;

/** Issue 10: text layers, the text bar, the text styles dialog, as a user runs them in the editor. */
@RunWith(RobolectricTestRunner.class)
public class TextLayersTest {

    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
        stubs.backend.BackendServer.stop();
    }

    @org.junit.Before
    public void startBackend() throws Exception {
        stubs.backend.BackendServer.start(0);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A blank post whose library holds one text style (a template's library does), text added from the popup. */
    private PostEditorActivity openWithTextLayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)
                .putExtra("canvasWidth", 1080).putExtra("canvasHeight", 1080);
        PostEditorActivity activity = Robolectric.buildActivity(PostEditorActivity.class, intent).setup().get();
        idleUntil(() -> activity.editorFragment != null);
        TextLayerData style = new TextLayerData();
        style.text = "Title";
        activity.editorFragment.getTextLibrary().add(style);
        activity.findViewById(R.id.btn_add_object).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.ll_text_detail)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static JSONObject savedLayer(PostEditorActivity activity) throws Exception {
        activity.onBackPressed();
        idleUntil(activity::isFinishing);
        File json = new File(RuntimeEnvironment.getApplication().getFilesDir(), activity.getViewModel().getEditorConfig().postUrl + "content.json");
        JSONObject content = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        return content.getJSONObject("content").getJSONArray("canvases").getJSONObject(0).getJSONArray("layers").getJSONObject(0);
    }

    @Test
    public void textFromThePopupShowsAndIsSaved() throws Exception {
        PostEditorActivity activity = openWithTextLayer();
        TextLayer layer = (TextLayer) activity.editorFragment.activeLayer;
        TextView text = (TextView) layer.getMainObject();
        assertTrue(text.isShown());
        text.setText("Hello there");
        JSONObject saved = savedLayer(activity);
        assertEquals("text", saved.getString("type"));
        assertEquals("Hello there", saved.getString("text"));
    }
}
