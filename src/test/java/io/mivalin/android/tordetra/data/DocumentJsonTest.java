package io.mivalin.android.tordetra.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.postmodel.PostDocument;
import com.google.gson.Gson;
import io.mivalin.android.tordetra.data.devicestorage.models.TemplateModel;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The documents a post and a template are saved and read with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentJsonTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    @Test
    public void newPostDocumentHoldsOneSquareCanvasInPmdFormat() throws Exception {
        JSONObject json = new JSONObject(new PostDocument().toJson().toString());
        assertEquals("pmd", json.getString("docFormat"));
        JSONObject canvas = json.getJSONObject("content").getJSONArray("canvases").getJSONObject(0);
        assertEquals(1080, canvas.getInt("width"));
        assertEquals(1080, canvas.getInt("height"));
        assertEquals(0, canvas.getJSONArray("layers").length());
    }

    @Test
    public void templateContentJsonIsReadIntoTheModel() {
        String doc = "{\"appId\":\"a\",\"docFormat\":\"pmd\",\"versionCode\":2,"
                + "\"assets\":{\"images\":[{\"fileName\":\"bg.png\"}]},"
                + "\"content\":{\"postType\":\"single-post\",\"canvases\":[{\"width\":1080,\"height\":1350,"
                + "\"layers\":[{\"type\":\"image\",\"rotation\":15.0,\"position\":[1.0,2.0]}]}]}}";
        Gson gson = new Gson();
        TemplateModel model = gson.fromJson(doc, TemplateModel.class);
        assertEquals("bg.png", model.getAssets().getImages().get(0).getFileName());
        assertEquals(model, gson.fromJson(doc, TemplateModel.class));
        assertNotEquals(model, gson.fromJson(doc.replace("15.0", "30.0"), TemplateModel.class));
    }
}
