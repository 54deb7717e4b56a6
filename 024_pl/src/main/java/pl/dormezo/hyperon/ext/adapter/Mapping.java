package pl.dormezo.hyperon.ext.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides mechanism for mapping states to facts. Null values are not added.
 */
public class Mapping {

    private Map<String, Object> map = new HashMap<>();

    public Mapping add(String field, Object obj) {
        // Null values are skipped, so adding null keeps any earlier value for that field, and get
        // returns null both for absent and for skipped fields.
        if (obj != null) {
            map.put(field, obj);
        }
        return this;
    }
    public Object get(String field) {
        return map.get(field);
    }
}
