/*
 * Supplies AbstractProfiler with the attribute-specific pieces: a comparator over stats, one
 * shared empty key returned as the null key, and AttributeStat constructors for copying a stat or
 * creating one from a key.
 */
package pl.dormezo.hyperon.runtime.profiler.attribute;

import java.util.Comparator;
import java.util.function.Function;

import pl.dormezo.hyperon.runtime.profiler.AbstractProfiler;

public class AttributeProfiler extends AbstractProfiler<AttributeKey, AttributeStat> {

    private final static AttributeKey NULL_KEY = new AttributeKey();

    @Override
    public Comparator<AttributeStat> getComparator() {
        // Ordering is by the key's toString text, so keys that print the same text compare as
        // equal.
        return Comparator.comparing(o -> o.getKey().toString());
    }

    @Override
    public AttributeKey getNullKey() {
        return NULL_KEY;
    }

    @Override
    public Function<AttributeStat, AttributeStat> getStatsSupplier() {
        return AttributeStat::new;
    }

    @Override
    public Function<AttributeKey, AttributeStat> getKeyStatsSupplier() {
        return AttributeStat::new;
    }
}
