/*
 * Receives updated selector layouts together with an event name, and a signal once loading
 * finishes.
 */
package app.posteditor.async;

import app.frame.layer.SelectorLayout;

import java.util.List;

public interface LayerListCallback {
    void onLayersUpdated(List<? extends SelectorLayout> layers, String eventName);

    void onLoaded();
}
