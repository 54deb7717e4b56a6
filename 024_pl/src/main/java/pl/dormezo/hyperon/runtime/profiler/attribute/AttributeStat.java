/*
 * Binds AbstractProfilerStat to AttributeKey and passes either a key or an existing stat straight
 * to the parent constructors.
 */
package pl.dormezo.hyperon.runtime.profiler.attribute;

import pl.dormezo.hyperon.runtime.profiler.AbstractProfilerStat;

public class AttributeStat extends AbstractProfilerStat<AttributeKey> {

    public AttributeStat(AttributeKey key) {
        super(key);
    }

    public AttributeStat(AbstractProfilerStat<AttributeKey> source) {
        super(source);
    }
}
