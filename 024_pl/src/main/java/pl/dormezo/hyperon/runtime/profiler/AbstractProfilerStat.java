/*
 * Keeps the running count, total, minimum and maximum of recorded durations for one key; the copy
 * constructor snapshots all five fields.
 */
package pl.dormezo.hyperon.runtime.profiler;

/**
 * Profiled statistics.
 * @param <T> key type
 */
public abstract class AbstractProfilerStat<T> {
    private T key;
    private long count;
    private long totalTime;
    /**
     * Sentinels until the first addTime: after addTime(5) alone, min and max are both 5.
     */
    private long minTime = Long.MAX_VALUE;
    private long maxTime = -1L;

    public AbstractProfilerStat(T key) {
        this.key = key;
    }

    public AbstractProfilerStat(AbstractProfilerStat<T> source) {
        this.key = source.getKey();
        this.count = source.getCount();
        this.totalTime = source.getTotalTime();
        this.minTime = source.getMinTime();
        this.maxTime = source.getMaxTime();
    }

    public void addTime(long t) {
        count++;
        totalTime += t;

        if (t < minTime) {
            minTime = t;
        }

        if (t > maxTime) {
            maxTime = t;
        }
    }

    public double getAvgTime() {
        // Total 10 over count 4 gives 2.5; with count 0 the result is NaN, since 0.0 / 0.0 in
        // double arithmetic is NaN.
        return ((double) totalTime) / ((double) count);
    }

    public void subTotal(long amount) {
        // Lowers the total only; count, min and max stay, so the average falls with it.
        totalTime -= amount;
    }

    @Override
    public String toString() {
        return "[count=" + count + ", total=" + totalTime + ", avg=" + ((double) totalTime) / count + ", min=" + minTime + ", max=" + maxTime + ']';
    }

    public T getKey() {
        return key;
    }

    public long getCount() {
        return count;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }
}
