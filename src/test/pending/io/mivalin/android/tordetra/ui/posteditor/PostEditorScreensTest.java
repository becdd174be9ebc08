package io.mivalin.android.tordetra.ui.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.frame.layer.ShapeLayer;
import app.posteditor.async.PostEditorFragment;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.movementcontrol.MovementControl;

/** Pending (joins with the big cycle): the editor screens' jobs of issue 9 through the program's own classes. */
@RunWith(RobolectricTestRunner.class)
public class PostEditorScreensTest {

    private PostEditorActivity openBlankPost(int w, int h) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostEditorActivity.class)
                .putExtra("canvasWidth", w).putExtra("canvasHeight", h);
        ActivityController<PostEditorActivity> c = Robolectric.buildActivity(PostEditorActivity.class, intent).setup();
        for (int i = 0; i < 50 && c.get().editorFragment == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return c.get();
    }

    @Test
    public void movementControlNudgesTheSelectedLayer() {
        PostEditorActivity activity = openBlankPost(1080, 1080);
        PostEditorFragment editor = activity.editorFragment;
        ShapeLayer layer = new ShapeLayer(activity);
        editor.addLayer(layer, null);
        editor.selectLayer(layer);
        float x = layer.getMainObject().getX();
        MovementControl control = activity.findViewById(R.id.cmp_movement_control);
        control.binding.ibMoveRight.performClick();
        assertEquals(x + control.moveStep, layer.getMainObject().getX(), 0.01f);
        control.binding.btnDeltaMovement.performClick();
        assertEquals(50, control.moveStep);
    }

    @Test
    public void removeAndUndoStepThroughSnapshots() {
        PostEditorActivity activity = openBlankPost(1080, 1350);
        PostEditorFragment editor = activity.editorFragment;
        ShapeLayer layer = new ShapeLayer(activity);
        editor.addLayer(layer, null);
        editor.selectLayer(layer);
        activity.saveLayerState(java.util.Collections.singletonList(layer), "ADDED");
        activity.findViewById(R.id.ib_remove_object).performClick();
        assertFalse(editor.getLayers().contains(layer));
        activity.findViewById(R.id.ib_undo).performClick();
        assertEquals(1, editor.getLayers().size());
    }

    @Test
    public void backSavesAndReturnsSceneThree() {
        PostEditorActivity activity = openBlankPost(1080, 1080);
        activity.onBackPressed();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(3, Shadows.shadowOf(activity).getResultIntent().getIntExtra("sceneId", 0));
    }
}
