/*
 * Scans the cached prepared parameters and invalidates each one whose auto-refresh period has run
 * out since it was loaded. evict walks the cache list, and isExpired reads the Parameter metadata,
 * parses its period with IntervalParser and compares the period with the time elapsed on the
 * injected Clock. A period under one second is replaced by one hour. The scan stops early when the
 * current thread is interrupted.
 */
package pl.dormezo.hyperon.runtime.evict;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.prepared.CacheEntry;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.prepared.PreparedParameter;

import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.utils.Clock;
import pl.dormezo.hyperon.runtime.utils.SystemClock;

/**
 * Evict parameters if it's time to refresh them.
 */
public class ParamEvictor {

    private static final Logger log = LoggerFactory.getLogger(ParamEvictor.class);

    /**
     * Fallback period of 3,600,000 ms, used whenever the parsed period is below one second.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final int SECOND_IN_MILLIS = 1000;

    private final PreparedParamCache indexCache;
    private final Clock clock;

    public ParamEvictor(PreparedParamCache indexCache) {
        this.indexCache = indexCache;
        this.clock = new SystemClock();
    }

    public ParamEvictor(PreparedParamCache indexCache, Clock clock) {
        this.indexCache = indexCache;
        this.clock = clock;
    }

    public void evict() {

        log.debug("starting parameter eviction");

        List<CacheEntry<PreparedParameter>> cached = indexCache.list();
        log.trace("fetched {} cached parameters", cached.size());

        for (CacheEntry<PreparedParameter> e : cached) {
            // Checked once per entry so that a long scan can be cancelled; isInterrupted leaves
            // the flag set, and entries not yet reached keep their cached state.
            if (Thread.currentThread().isInterrupted()) {
                log.warn("thread interrupted, stopping eviction");
                return;
            }

            PreparedParameter pp = e.getValue();
            if (isExpired(pp)) {
                log.debug("in-mem index [{}] expired, invalidating ({})...", pp.getName(), pp.getId());
                indexCache.invalidate(pp.getId());
            }
        }

        log.debug("parameter eviction finished");
    }

    private Parameter getParameterMetadata(PreparedParameter pp) {
        // Every cached parameter's metadata must be a Parameter; any other type fails here with
        // ClassCastException and ends the scan.
        return (Parameter)pp.getMetadata();
    }

    private boolean isExpired(PreparedParameter pp) {
        Parameter p = getParameterMetadata(pp);
        // Parameters without auto-refresh never expire, whatever their load time.
        if (!p.isAutoRefresh()) {
            return false;
        }

        String periodText = p.getAutoRefreshPeriod();
        log.trace("checking parameter {} with auto-refresh period: {}", p.getName(), periodText);

        long ttl = IntervalParser.parse(periodText);
        // Example: a period that parses to 500 ms fails this check and becomes 3,600,000 ms; one
        // that parses to 1,000 ms is kept.
        if (!isTTLValid(ttl)) {
            ttl = HOUR;
        }

        // Expiry includes the exact boundary: loaded at 1,000 with a period of 3,600,000, the
        // parameter expires once the clock reads 3,601,000.
        long timeElapsed = clock.getTime() - p.getLoadedAtMillis();
        return timeElapsed >= ttl;
    }

    private boolean isTTLValid(long ttl) {
        // less than second is illegal
        return ttl >= SECOND_IN_MILLIS;
    }
}
