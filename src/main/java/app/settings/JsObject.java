/*
 * Models a script object as a map from property names to LayerSpec values, with the conversions a
 * JavaScript object gives: string "[object Object]", boolean true and number NaN. Missing
 * properties read as UNDEFINED, storing null deletes the property, and copy duplicates each value
 * that is not a SelectedTemplate. Method calls other than toString are forwarded to
 * Interop.invoke.
 */
package app.settings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsObject implements LayerSpec, SelectedTemplate {

    public final Map<String, LayerSpec> properties = new HashMap<>();

    @Override
    public final Iterator<LayerSpec> keys() {
        return new BottomNavTouchListener(properties.keySet().iterator());
    }

    @Override
    public final String asString() {
        return "[object Object]";
    }

    @Override
    public final Boolean asBoolean() {
        return true;
    }

    @Override
    public final Double asNumber() {
        return Double.NaN;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JsObject)) return false;
        JsObject t = (JsObject) o;
        return properties.equals(t.properties);
    }

    @Override
    public final LayerSpec get(String key) {
        // containsKey separates an absent key, which yields UNDEFINED, from a present key, whose
        // stored value is returned.
        if (properties.containsKey(key))
            return properties.get(key);
        return UNDEFINED;
    }

    @Override
    public final int hashCode() {
        return properties.hashCode();
    }

    @Override
    public final void set(String key, LayerSpec value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    @Override
    public final boolean has(String key) {
        return properties.containsKey(key);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if(!properties.isEmpty()) {
            for (String key : properties.keySet()) {
                sb.append(String.format("%s: %s,", key, properties.get(key)));
            }
            // Each entry appends "key: value,", and dropping the final comma gives {a: 1, b: 2};
            // an empty map skips the loop and prints {}.
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final LayerSpec copy() {
        JsObject object = new JsObject();
        for(Map.Entry entry : properties.entrySet()) {
            // JsObject is itself a SelectedTemplate, so nested JsObjects are shared by reference
            // rather than copied.
            if (entry.getValue() instanceof SelectedTemplate) {
                object.properties.put((String)entry.getKey(), (LayerSpec)entry.getValue());
            } else {
                object.properties.put((String)entry.getKey(), ((LayerSpec)entry.getValue()).copy());
            }
        }
        return object;
    }

    @Override
    public LayerSpec call(String fnName, script.Callback callback, List<LayerSpec> args) {
        // Only toString is answered locally, with this object's text wrapped in a
        // LayerAnimatorListener; any other name is wrapped the same way and handed to
        // Interop.invoke.
        if ("toString".equals(fnName)) {
            return new LayerAnimatorListener(toString());
        }
        return Interop.invoke(this, new LayerAnimatorListener(fnName), callback, args);
    }
}
