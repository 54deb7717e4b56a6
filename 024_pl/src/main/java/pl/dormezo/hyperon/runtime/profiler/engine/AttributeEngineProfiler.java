/*
 * The single constant DOMAIN owns two separate AttributeProfiler instances, so load and invoke
 * timings never share totals. Each add method hands its key and both timestamps to addTime on the
 * matching profiler. Each lookup asks that profiler for its statistics list and scans it for an
 * equal key.
 */
package pl.dormezo.hyperon.runtime.profiler.engine;

import java.util.List;

import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeProfiler;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeStat;

/**
 * Collects attribute timings.
 * Loading times are kept in loadProfiler, invocation times in invokeProfiler.
 */
public enum AttributeEngineProfiler {

    DOMAIN;

    /**
     * Enum constants are serialized by name only, so these per-constant profilers are never
     * written out with the constant.
     */
    private final transient AttributeProfiler invokeProfiler = new AttributeProfiler();
    private final transient AttributeProfiler loadProfiler = new AttributeProfiler();

    public void addLoadMeasure(AttributeKey key, long t1, long t2) {
        loadProfiler.addTime(key, t1, t2);
    }

    public void addInvokeMeasure(AttributeKey key, long t1, long t2) {
        invokeProfiler.addTime(key, t1, t2);
    }

    public AttributeProfiler getInvokeProfiler() {
        return invokeProfiler;
    }

    public AttributeProfiler getLoadProfiler() {
        return loadProfiler;
    }

    public List<AttributeStat> getLoadStats() {
        return loadProfiler.getStatistics();
    }
    
    public List<AttributeStat> getInvokeStats() {
        return invokeProfiler.getStatistics();
    }

    public AttributeStat getInvokeStat(AttributeKey key) {
        return getStat(key, invokeProfiler);
    }

    public AttributeStat getLoadStat(AttributeKey key) {
        return getStat(key, loadProfiler);
    }

    /**
     * This is a linear scan over the list returned by getStatistics. When no stat has an equal
     * key, it returns a new empty AttributeStat for that key instead of null. That stat is never
     * passed back to the profiler, so anything recorded on it is lost.
     */
    private AttributeStat getStat(AttributeKey key, AttributeProfiler profiler) {
        List<AttributeStat> stats = profiler.getStatistics();
        for (AttributeStat stat : stats) {
            if (stat.getKey().equals(key)) {
                return stat;
            }
        }

        return new AttributeStat(key);
    }
}
