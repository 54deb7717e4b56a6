/*
 * Stores objects by string key in a map that subclasses read directly; add overwrites a repeated
 * key, and get returns null for an absent key.
 */
package pl.dormezo.mpp.snapshot.configuration.exp;

import java.util.HashMap;
import java.util.Map;

public class Filter {
    protected Map<String, Object> keyToObjectMapping = new HashMap<>();

    public Object get(String key)
    {
        return keyToObjectMapping.get(key);
    }

    public void add(String key, Object o)
    {
        keyToObjectMapping.put(key, o);
    }
}
