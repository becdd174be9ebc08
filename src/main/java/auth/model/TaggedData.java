package auth.model;

import java.util.Map;

/**
 * A plain mutable pair of a label and a map of named values; the constructor stores the given map
 * reference without checks.
 */
public class TaggedData {
    public String label;
    public Map<String, Object> values;

    public TaggedData(String label, Map<String, Object> values) {
        this.label = label;
        this.values = values;
    }
}
