package org.tordetra.engine.core.context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A context over a map. Keys are case-insensitive (kept in lower case). A path is looked up whole
 * first; failing that, its first token selects a nested context or map and the rest of the path
 * is looked up there: for "policy.age" the key "policy.age", then "age" under "policy".
 */
public class DefaultContext implements ParamContext {

    private final Map<String, Object> map = new LinkedHashMap<>();

    public DefaultContext() {
    }

    /**
     * Keys and values in turn: ("a", 1, "b", 2).
     */
    public DefaultContext(Object... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            with(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
    }

    public DefaultContext with(String key, Object value) {
        return with(key, value, true);
    }

    /**
     * With override false a key that is already set keeps its value.
     */
    public DefaultContext with(String key, Object value, boolean override) {
        String k = key(key);
        if (override || !map.containsKey(k)) {
            map.put(k, value);
        }
        return this;
    }

    @Override
    public Object get(String path) {
        if (path == null) {
            return null;
        }
        String k = key(path);
        if (map.containsKey(k)) {
            return map.get(k);
        }
        int dot = k.indexOf('.');
        while (dot > 0) {
            Object head = map.get(k.substring(0, dot));
            if (head != null) {
                return resolve(head, path.substring(dot + 1));
            }
            dot = k.indexOf('.', dot + 1);
        }
        return null;
    }

    protected Object resolve(Object head, String rest) {
        if (head instanceof ParamContext) {
            return ((ParamContext) head).get(rest);
        }
        if (head instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) head;
            Object v = m.get(rest);
            if (v == null) {
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (e.getKey() != null && e.getKey().toString().equalsIgnoreCase(rest)) {
                        return e.getValue();
                    }
                }
                int dot = rest.indexOf('.');
                if (dot > 0) {
                    Object sub = m.get(rest.substring(0, dot));
                    return sub != null ? resolve(sub, rest.substring(dot + 1)) : null;
                }
            }
            return v;
        }
        return null;
    }

    public boolean has(String key) {
        return map.containsKey(key(key));
    }

    public Object remove(String key) {
        return map.remove(key(key));
    }

    /**
     * The live map of the values set on this context, by lower case key.
     */
    public Map<String, Object> getUserContext() {
        return map;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    protected static String key(String key) {
        return key != null ? key.toLowerCase() : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + map;
    }
}
