/*
 * Watcher settings extended with how long tree version caches may live, defaulting to 24 hours;
 * the domain watcher reads them each cycle.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalUnit;

public class DomainWatcherConfig extends WatcherConfig {

    public static final int DEFAULT_LIFESPAN_IN_CACHE_VALUE = 24;
    public static final TemporalUnit DEFAULT_LIFESPAN_IN_CACHE_UNIT = ChronoUnit.HOURS;

    private int treeLifespanTime = DEFAULT_LIFESPAN_IN_CACHE_VALUE;
    private TemporalUnit treeLifespanTimeUnit = DEFAULT_LIFESPAN_IN_CACHE_UNIT;

    /**
     * Delays and pauses go to WatcherConfig; the lifespan keeps its default until invalidate is
     * called.
     */
    public DomainWatcherConfig(int watcherStartDelaySeconds, int watcherPauseSeconds, int watcherErrorPauseSeconds) {
        super(watcherStartDelaySeconds, watcherPauseSeconds, watcherErrorPauseSeconds);
    }

    /**
     * Replaces both the lifespan amount and its unit and returns this same object, so it can be
     * chained after the constructor.
     */
    public WatcherConfig invalidate(int invalidate, TemporalUnit timeUnit) {
        this.treeLifespanTime = invalidate;
        this.treeLifespanTimeUnit = timeUnit;
        return this;
    }

    int getTreeLifespanTime() {
        return treeLifespanTime;
    }

    TemporalUnit getTreeLifespanTimeUnit() {
        return treeLifespanTimeUnit;
    }

    @Override
    public String toString() {
        return super.toString() + ", treeLifespanTime:" + treeLifespanTime + " " + treeLifespanTimeUnit;
    }

}
