package io.mivalin.android.tordetra.ui.posteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.frame.layer.SelectorLayout;
import app.frame.layer.ShapeLayer;
import app.posteditor.async.PostEditorFragment;
import io.mivalin.android.tordetra.R;

/** A finger on the editor's canvas, as the user's touches reach the fragment's view. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // hit tests read drawn pixels and regions
public class PostEditorTouchTest {

    private PostEditorActivity activity;
    private PostEditorFragment editor;
    private View root;
    private View canvas;

    @Before
    public void openBlankPost() throws Exception {
        io.mivalin.android.tordetra.ui.SignInTestSupport.firebase(); // the host's part, as for every start
        stubs.backend.BackendServer.start(0);
        activity = PostEditorOpenTest.open(new Intent().putExtra("canvasWidth", 1080).putExtra("canvasHeight", 1080));
        PostEditorOpenTest.idleUntil(() -> activity.editorFragment != null);
        editor = activity.editorFragment;
        root = editor.requireView();
        canvas = root.findViewById(R.id.cl_post_editor_canvas);
    }

    @After
    public void resetAppSingletons() throws Exception {
        stubs.backend.BackendServer.stop();
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    /** Where the canvas showed on the screen, and its scale, when the finger went down. */
    private final int[] at = new int[2];
    private float scale;

    /** A finger event at canvas point (x, y), sent where that point showed on the screen at ACTION_DOWN. */
    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            canvas.getLocationOnScreen(at);
            scale = canvas.getScaleX();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x * scale, at[1] + y * scale, 0));
        frame();
    }

    private android.graphics.Bitmap screen;

    /** The screen draws a frame between two touch events (the layers work out their corners when drawn). */
    private void frame() {
        if (screen == null) {
            screen = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        }
        root.draw(new android.graphics.Canvas(screen));
    }

    /** Two fingers spreading apart from canvas point (x, y), from 400 px (over the 27 mm a scale needs) to 1200 px. */
    private void spread(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        float sx = at[0] + x * scale, sy = at[1] + y * scale;
        root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), sx, sy, sx + 400, sy));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, sx - 40 * i, sy, sx + 400 + 40 * i, sy));
            frame();
        }
    }

    /** Down at (x, y), then moves by (dx, dy) in the given number of equal steps, without lifting. */
    private void press(float x, float y, float dx, float dy, int steps) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
    }

    /** Both fingers in screen coordinates, ids 0 and 1. */
    private static MotionEvent twoFingers(int action, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1; coords[0].y = y1; coords[1].x = x2; coords[1].y = y2;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private ShapeLayer addShape() {
        ShapeLayer layer = new ShapeLayer(activity);
        editor.addLayer(layer, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return layer;
    }

    private static float centreX(SelectorLayout l) {
        return (l.getPoints()[0] + l.getPoints()[4]) / 2f;
    }

    private static float centreY(SelectorLayout l) {
        return (l.getPoints()[1] + l.getPoints()[5]) / 2f;
    }

    @Test
    public void tapSelectsAndDragSnapsToTheCanvasCentre() {
        ShapeLayer layer = addShape();
        layer.getMainObject().setX(layer.getMainObject().getX() + 100);
        frame();
        float x = centreX(layer), y = centreY(layer);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertSame(layer, editor.activeLayer);
        // Drag the centre to 4 px short of the canvas centre, then on in 1 px steps, 3 px past it.
        float dx = 540 - 4 - x;
        press(x, y, dx, 0, 1);
        press(x + dx, y, 7, 0, 7);
        touch(MotionEvent.ACTION_UP, x + dx + 7, y);
        assertEquals(540f, centreX(layer), 0.5f);
    }

    @Test
    public void twoFingersScaleAndASideHandleResizes() {
        ShapeLayer layer = addShape();
        editor.selectLayer(layer);
        // Two fingers spreading apart around the centre make the layer larger.
        spread(centreX(layer), centreY(layer));
        assertTrue(layer.getScaleFactorX() > 1.5f);
        touch(MotionEvent.ACTION_UP, centreX(layer), centreY(layer));
        editor.selectLayer(layer);
        float width = layer.getPoints()[2] - layer.getPoints()[0];
        // The right side's handle, dragged 100 px outwards.
        float hx = (layer.getPoints()[2] + layer.getPoints()[4]) / 2f, hy = (layer.getPoints()[3] + layer.getPoints()[5]) / 2f;
        press(hx, hy, 100, 0, 5);
        touch(MotionEvent.ACTION_UP, hx + 100, hy);
        assertEquals(width + 100, layer.getPoints()[2] - layer.getPoints()[0], 2f);
    }

    @Test
    public void aLayerDraggedOffTheCanvasIsRemoved() {
        ShapeLayer layer = addShape();
        editor.selectLayer(layer);
        float x = centreX(layer), y = centreY(layer);
        press(x, y, 3000, 0, 10);
        touch(MotionEvent.ACTION_UP, x + 3000, y);
        assertFalse(editor.getLayers().contains(layer));
    }

    @Test
    public void withNothingSelectedDragPansAndPinchZoomsTheCanvas() {
        float tx = canvas.getTranslationX();
        press(100, 100, 200, 0, 10);
        assertEquals(tx + 200 * canvas.getScaleX(), canvas.getTranslationX(), 12f);
        touch(MotionEvent.ACTION_UP, 300, 100);
        float before = canvas.getScaleX();
        spread(540, 540);
        assertTrue(canvas.getScaleX() > before * 1.5f);
    }

    @Test
    public void redoAfterUndoStepsForward() {
        ShapeLayer layer = addShape();
        editor.selectLayer(layer);
        activity.saveLayerState(java.util.Collections.singletonList(layer), "ADDED");
        float x = layer.getMainObject().getX();
        activity.onMoveRight(50);
        activity.findViewById(R.id.ib_undo).performClick();
        SelectorLayout restored = editor.getLayers().get(0);
        assertEquals(x, restored.getMainObject().getX(), 0.5f);
        assertTrue(activity.findViewById(R.id.ib_redo).isEnabled());
        activity.findViewById(R.id.ib_redo).performClick();
        assertEquals(x + 50, editor.getLayers().get(0).getMainObject().getX(), 0.5f);
        assertFalse(activity.findViewById(R.id.ib_redo).isEnabled());
    }
}
