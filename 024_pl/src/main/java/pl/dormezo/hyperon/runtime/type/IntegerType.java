/*
 * Decodes integer text into IntegerHolder values. For the plain decimal strings "0" to "9999" it
 * returns shared holders from a map that is filled once when the class loads. Null or blank input
 * gives one shared null holder.
 */
package pl.dormezo.hyperon.runtime.type;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.types.integer.IntegerHolder;

public class IntegerType extends org.tordetra.engine.types.integer.IntegerType {
    private static final Logger log = LoggerFactory.getLogger(IntegerType.class);

    private static final int CACHE_SIZE = 10000;
    //see doc for HashMap
    private static final int MAP_CAPACITY = (int) ((CACHE_SIZE * 4.0) / 3) + 1;

    private static final Map<String, IntegerHolder> CACHE = new HashMap<>(MAP_CAPACITY);
    private static final IntegerHolder NULL = new IntegerHolder(null);

    static {
        for (long i = 0; i < CACHE_SIZE; i++) {
            CACHE.put(String.valueOf(i), new IntegerHolder(i));
        }
        log.info("cached integer holders: {}", CACHE.size());
    }

    @Override
    public IntegerHolder decode(String str) {
        if (str == null) {
            return NULL;
        }
        var text = str.trim();
        if (text.isEmpty()) {
            return NULL;
        }
        // Only exact keys hit the cache, so "007" misses it and Long.valueOf parses it to a new
        // holder with 7. Non-numeric text throws NumberFormatException.
        var value = CACHE.get(text);
        if (value != null) {
            return value;
        }
        return new IntegerHolder(Long.valueOf(text));
    }
}
