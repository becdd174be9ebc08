/*
 * Base for layer specs, each of which exposes its position as a list of floats.
 */
package app.posteditor.async;

import java.util.List;

public abstract class LayerSpec {
    public abstract List<Float> getPosition();
}
