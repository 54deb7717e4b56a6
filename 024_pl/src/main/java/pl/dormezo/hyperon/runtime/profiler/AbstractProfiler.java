/*
 * Aggregates durations per key into stat objects created on first use. Subclasses supply the
 * null-key substitute, the stat factories and the sort order. Callers only get copies: getStat and
 * getStatistics return fresh stats from the copy function, so later addTime calls leave them
 * unchanged. Methods that touch the map lock on the profiler instance.
 */
package pl.dormezo.hyperon.runtime.profiler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Collects time statistics per key.
 * To collect statistics use {@code addTime} methods and to get statistics use
 * {@code getStatistics}, {@code getStat} or {@code printSummary}.
 * @param <T> key type
 * @param <S> stat type
 */
public abstract class AbstractProfiler<T, S extends AbstractProfilerStat<T>> {
    private static final int INITIAL_CAPACITY = 128;

    protected Map<T, S> map = new HashMap<>(INITIAL_CAPACITY);

    public synchronized void addTime(T key, long time) {
        // A null key is stored under getNullKey, so getStat(null) finds nothing; ask for the
        // substitute key instead.
        if (key == null) {
            key = getNullKey();
        }

        S stat = map.get(key);
        if (Objects.isNull(stat)) {
            stat = getKeyStatsSupplier().apply(key);
            map.put(key, stat);
        }
        stat.addTime(time);
    }

    public synchronized void addTime(T key, long t1, long t2) {
        // Elapsed time from two readings: t1 = 100 and t2 = 250 records 150.
        addTime(key, t2 - t1);
    }

    public synchronized void clear(){
        map.clear();
    }

    public synchronized S getStat(T key) {
        S stat = map.get(key);
        // Null for an unknown key.
        return stat != null ? getStatsSupplier().apply(stat) : null;
    }

    public synchronized String printSummary() {
        return printSummary("Profiler summary");
    }

    public String printSummary(String title) {
        List<S> stats = getStatistics();
        return printSummary(stats, title);
    }

    public String printSummary(List<S> statistics, String title) {
        return ProfilerHelper.printSummary(statistics, title);
    }

    public synchronized List<S> getStatistics() {
        List<S> stats = getStats();
        return sort(stats);
    }

    private List<S> getStats() {
        // C est une copie
        ArrayList<S> list = new ArrayList<>(map.size());
        for (S stat : map.values()) {
            list.add(getStatsSupplier().apply(stat));
        }
        return list;
    }

    public List<S> sort(List<S> stats) {
        // Sorts the given list in place and returns that same list.
        stats.sort(getComparator());
        return stats;
    }

    public abstract Comparator<S> getComparator();

    public abstract T getNullKey();

    public abstract Function<S, S> getStatsSupplier();

    public abstract Function<T, S> getKeyStatsSupplier();
}
