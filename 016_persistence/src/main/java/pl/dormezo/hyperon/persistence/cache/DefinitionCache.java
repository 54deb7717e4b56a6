/*
 * Holds bundle definitions in a concurrent map keyed by a string, which the manager supplies as a
 * profile code; get returns null for unknown keys.
 */
package pl.dormezo.hyperon.persistence.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.persistence.model.def.BundleDef;

public class DefinitionCache {

    private final Map<String, BundleDef> defs = new ConcurrentHashMap<>();

    public BundleDef get(String key) {
        return defs.get(key);
    }

    public void put(String key, BundleDef def) {
        defs.put(key, def);
    }

    public void clear() {
        defs.clear();
    }
}
