package pl.dormezo.hyperon.runtime.core.domain;

import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * A domain cache manager the domain watcher keeps in line with the database.
 */
public interface WatcherDomainCacheManager extends DomainCacheManager {

    boolean wasSomethingChange();

    Map<String, Date> getLastUpdatesByProfile();

    Set<String> getPossibleModification(Map<String, Date> lastUpdatesByProfile);

    void updateProfileController(String profile, Map<String, Date> lastUpdatesByProfile);

    /**
     * One pass of the watcher: refreshes the profiles that changed.
     */
    void doWatch();

    /**
     * Drops the effective-version trees not read for the given time.
     */
    void invalidateTreeVersionCachesAfter(int invalidateValue, TemporalUnit unit);
}
