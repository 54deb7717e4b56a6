/*
 * Keeps prepared parameters in a ConcurrentHashMap keyed by uid; get returns null for a null key
 * instead of throwing, while put and invalidate by key still need a non-null key.
 */
package org.tordetra.engine.core.prepared;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prepared parameters by their uid; invalidating by id drops every uid of that parameter.
 */
public class PreparedParamCache {

    private final Map<String, PreparedParameter> map = new ConcurrentHashMap<>();

    public PreparedParameter get(String key) {
        return key != null ? map.get(key) : null;
    }

    public void put(String key, PreparedParameter parameter) {
        map.put(key, parameter);
    }

    public void invalidate(String key) {
        map.remove(key);
    }

    public void invalidate(int id) {
        // Scans every entry, so the cost grows with the cache size; removeIf on the values view
        // removes the matching map entries too.
        map.values().removeIf(p -> p.getId() == id);
    }

    public void clear() {
        map.clear();
    }

    public int size() {
        return map.size();
    }

    public List<CacheEntry<PreparedParameter>> list() {
        List<CacheEntry<PreparedParameter>> result = new ArrayList<>(map.size());
        for (Map.Entry<String, PreparedParameter> e : map.entrySet()) {
            result.add(new CacheEntry<>(e.getKey(), e.getValue()));
        }
        return result;
    }
}
