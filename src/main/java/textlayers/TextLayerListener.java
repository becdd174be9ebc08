package textlayers;

import app.posteditor.async.TextLayerData;

/** Receives the text picked in the text layer dialog. */
public interface TextLayerListener {
    void onTextPicked(TextLayerData layerData);
}
