/*
 * Key and value pair used to return snapshots of a cache, so callers can read the entries without
 * touching the live map.
 */
package org.tordetra.engine.core.prepared;

/**
 * A key and its cached value.
 */
public class CacheEntry<T> {

    private final String key;

    private final T value;

    public CacheEntry(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
