package pl.dormezo.hyperon.runtime.core;

import java.time.temporal.ChronoUnit;

/**
 * Shared settings of the engine's watchers.
 */
public final class WatchersConfig {

    /**
     * The unit in which the domain watcher's invalidate time is counted: tree version caches are
     * kept for that many hours (the domain watcher's default is 24 of them).
     */
    public static final ChronoUnit DOMAIN_WATCHER_INVALIDATE_TIME_UNIT = ChronoUnit.HOURS;

    private WatchersConfig() {
    }
}
