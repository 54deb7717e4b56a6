/*
 * Maps a matrix pattern string to its compiled regex so RegexMatcher can skip recompiling on
 * repeat lookups. It is backed by ConcurrentHashMap, so concurrent matcher calls can read and
 * write it.
 */
package pl.dormezo.hyperon.runtime.matcher;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class RegexCache {

    private static final int INITIAL_CAPACITY = 100;

    private final Map<String, Pattern> map = new ConcurrentHashMap<>(INITIAL_CAPACITY);

    public Pattern get(String pattern) {
        return map.get(pattern);
    }

    public void put(String pattern, Pattern compiledRegex) {
        this.map.put(pattern, compiledRegex);
    }

    public int size() {
        return map.size();
    }

    /**
     * Returns a read-only view over the live map, not a copy, so later puts show through it.
     */
    public Map<String, Pattern> getSnapshot() {
        return Collections.unmodifiableMap(map);
    }

}
