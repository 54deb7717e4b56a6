/*
 * Stores loaded functions in a concurrent map keyed by uid; get returns null on a miss, which lets
 * FunctionProvider fall back to its repositories and then put the result.
 */
package org.tordetra.engine.core.function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.core.prepared.CacheEntry;

/**
 * Loaded functions by their uid.
 */
public class FunctionCache {

    /**
     * ConcurrentHashMap allows concurrent reads and writes but rejects null keys and values, so
     * get, put and invalidate throw NullPointerException on a null key.
     */
    private final Map<String, Function> map = new ConcurrentHashMap<>();

    public Function get(String key) {
        return map.get(key);
    }

    public void put(String key, Function function) {
        map.put(key, function);
    }

    public void invalidate(String key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    public int size() {
        return map.size();
    }

    /**
     * A snapshot of the entries.
     */
    public List<CacheEntry<Function>> list() {
        // Each entry is copied into a CacheEntry; iteration is weakly consistent, so a put made
        // during the copy may or may not appear.
        List<CacheEntry<Function>> result = new ArrayList<>(map.size());
        for (Map.Entry<String, Function> e : map.entrySet()) {
            result.add(new CacheEntry<>(e.getKey(), e.getValue()));
        }
        return result;
    }
}
