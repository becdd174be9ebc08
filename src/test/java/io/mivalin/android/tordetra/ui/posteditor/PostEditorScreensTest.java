package io.mivalin.android.tordetra.ui.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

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

/** The editor screens' jobs through the program's own classes. */
@RunWith(RobolectricTestRunner.class)
public class PostEditorScreensTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    /** The device reaches the app's servers; here the stand-in backend is that server. */
    @org.junit.Before
    public void startBackend() throws Exception {
        io.mivalin.android.tordetra.ui.SignInTestSupport.firebase(); // the host's part, as for every start
        stubs.backend.BackendServer.start(0);
    }

    private PostEditorActivity openBlankPost(int w, int h) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostEditorActivity.class)
                .putExtra("canvasWidth", w).putExtra("canvasHeight", h);
        ActivityController<PostEditorActivity> c = Robolectric.buildActivity(PostEditorActivity.class, intent).setup();
        PostEditorOpenTest.idleUntil(() -> c.get().editorFragment != null);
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
        PostEditorOpenTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(3, Shadows.shadowOf(activity).getResultIntent().getIntExtra("sceneId", 0));
    }

    /** Both fingers in screen coordinates: the first at (x1, y1), the second at (x2, y2). */
    private static MotionEvent twoFingers(int action, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0; // a new PointerProperties has the invalid id -1
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1; coords[0].y = y1; coords[1].x = x2; coords[1].y = y2;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingerRotationSnapsToFifteenDegrees() {
        PostEditorActivity activity = openBlankPost(1080, 1080);
        PostEditorFragment editor = activity.editorFragment;
        ShapeLayer layer = new ShapeLayer(activity);
        editor.addLayer(layer, null);
        editor.selectLayer(layer);
        View root = editor.requireView();
        // The first finger goes down where the layer's centre shows on the screen (the canvas is scaled).
        View canvas = root.findViewById(R.id.cl_post_editor_canvas);
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        View shape = layer.getMainObject();
        float x = at[0] + (shape.getX() + shape.getWidth() / 2f) * canvas.getScaleX();
        float y = at[1] + (shape.getY() + shape.getHeight() / 2f) * canvas.getScaleY();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 200, y));
        for (double deg = 0; deg <= 30.4; deg += 0.8) {
            double r = Math.toRadians(deg);
            root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, x, y, (float) (x + 200 * Math.cos(r)), (float) (y + 200 * Math.sin(r))));
        }
        assertEquals(30f, Math.abs(layer.getMainObject().getRotation()), 0.01f);
    }
}
