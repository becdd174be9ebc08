package io.mivalin.android.tordetra.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.RectF;
import android.util.Size;
import org.robolectric.RuntimeEnvironment;
import app.design.ImageFrameSettings;
import app.design.ShapeSettingsHolder;
import app.frame.layer.ShapeLayer;
import app.frame.layer.TextLayer;
import app.posteditor.async.RectangleLayerSpec;
import app.posteditor.async.TextLayerData;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Layer specs written by the layers, their JSON, and the frame/shape catalogs behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayerSpecTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textLayerSpecComesBackFromAnotherLayer() throws Exception {
        TextLayerData spec = new TextLayerData();
        spec.text = "Hello editor";
        spec.position = Arrays.asList(40f, 60f);
        spec.textColor = "#FF3366";
        spec.textAlignment = "right";
        spec.fontFamily = "Montserrat";
        spec.fontWeight = "Bold";
        spec.textSize = 30f;
        spec.textWidth = 500f;
        spec.rotation = 15f;
        spec.textStyles = new TextLayerData.TextStylesData();
        spec.textStyles.textBackline = new TextLayerData.TextBacklineStyleData(true, "#00FF00", 6f, 0.5f, 0);

        TextLayer first = new TextLayer(context, 1080, 1080);
        TextLayer.applyTextLayerSpec(first, spec);
        JSONObject json = first.getTextLayerSpec().toJson();
        assertEquals("Hello editor", json.getString("text"));
        assertEquals("right", json.getString("textAlignment"));
        assertEquals("Montserrat", json.getString("fontFamily"));
        assertEquals("Bold", json.getString("fontWeight"));
        assertEquals(500.0, json.getDouble("textWidth"), 0.5);
        assertEquals(15.0, json.getDouble("rotation"), 1e-4);
        JSONObject backline = json.getJSONObject("textStyles").getJSONObject("textBackline");
        assertEquals(true, backline.getBoolean("isActive"));
        assertEquals("#FF00FF00", backline.getString("lineColor"));

        TextLayer second = new TextLayer(context, 1080, 1080);
        TextLayer.applyTextLayerSpec(second, first.getTextLayerSpec());
        assertEquals(json.toString(), second.getTextLayerSpec().toJson().toString());
    }

    @Test
    public void shapeLayerKeepsItsShapeColourAndPlace() {
        RectangleLayerSpec spec = new RectangleLayerSpec();
        spec.shape = "circle";
        spec.color = "#336699";
        spec.size = Arrays.asList(300f, 300f);
        spec.position = Arrays.asList(10f, 20f);
        spec.rotation = 45f;
        ShapeLayer layer = new ShapeLayer(context);
        layer.applyRectangleSpec(spec);
        RectangleLayerSpec out = layer.getShapeLayerSpec();
        assertEquals("circle", out.shape);
        assertEquals("#336699", out.color);
        assertEquals(Arrays.asList(300f, 300f), out.size);
        assertEquals(Arrays.asList(10f, 20f), out.position);
        assertEquals(45f, out.rotation, 1e-4);
    }

    @Test
    public void frameLookupGivesACopyWithTheRadius() {
        ImageFrameSettings.FrameSettings hexagon = ImageFrameSettings.instance.findFrame("Hexagon", 12f);
        assertEquals(6, hexagon.shape);
        assertEquals(12f, hexagon.cornerRadius, 0f);
        assertEquals(5f, ImageFrameSettings.instance.findFrame("hexagon", 5f).cornerRadius, 0f);
        assertNull(ImageFrameSettings.instance.findFrame("star", 0f));
        RectF bounds = new RectF();
        ImageFrameSettings.instance.createFramePath(new Size(200, 173), 6, 0f).computeBounds(bounds, true);
        assertEquals(0f, bounds.top, 0.5f);
        assertEquals(173f, bounds.bottom, 0.5f);
        assertNotNull(ShapeSettingsHolder.instance.findShape("Triangle", 4f));
    }

    @Test
    public void styleDataKeepsTheColourItIsGiven() {
        TextLayerData.TextBackgroundStyleData data = new TextLayerData.TextBackgroundStyleData(true, "#123456", 4f, 2f, 0);
        assertEquals("#123456", data.backgroundColor);
        assertEquals(data.hashCode(), new TextLayerData.TextBackgroundStyleData(true, "#123456", 4f, 2f, 0).hashCode());
    }
}
