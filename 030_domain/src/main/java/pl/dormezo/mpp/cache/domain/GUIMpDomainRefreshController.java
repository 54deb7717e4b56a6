package pl.dormezo.mpp.cache.domain;

import pl.dormezo.hyperon.runtime.cache.UserRegionVersionProvider;
import pl.dormezo.hyperon.runtime.core.datasource.DomainCacheDao;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainRefreshController;
import pl.dormezo.hyperon.runtime.core.domain.SessionIdBuilder;
import pl.dormezo.hyperon.runtime.model.RegionVersion;

import java.util.Date;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.profiler.Profiler;
import pl.dormezo.hyperon.common.profiler.ProfilerManager;

public class GUIMpDomainRefreshController extends MpDomainRefreshController {
    private static final Logger log = LoggerFactory.getLogger(GUIMpDomainRefreshController.class);

    private static final String PROFILER_NAME = "domainCache";
    private Map<String, Date> timestampForHeadByProfileOpenSession = new ConcurrentHashMap<>();
    private Map<String, Date> timestampByProfileOpenSession = new ConcurrentHashMap<>();
    private Map<String, Date> timestampByProfileDefinition = new ConcurrentHashMap<>();

    private Map<String, SortedSet<Integer>> userRegionVersions = new ConcurrentHashMap<>();
    private Map<String, SortedSet<Integer>> systemRegionVersions = new ConcurrentHashMap<>();

    private Map<String, Date> timestampForHeadByProfileAndSession = new ConcurrentHashMap<>();

    /** Last-seen system-region version id set per profile, for head checks. */
    private Map<String, SortedSet<Integer>> headSystemRegionVersions = new ConcurrentHashMap<>();

    /**
     * Default for coalescing of the freshness probes shared across sessions. When coalescing is
     * {@code false} the probes run directly on every check.
     */
    public static final boolean DEFAULT_COALESCING_ENABLED = true;

    private final boolean coalescingEnabled;
    private final DomainFreshnessProbe probe = new DomainFreshnessProbe();

    private final UserRegionVersionProvider userRegionVersionProvider;

    public GUIMpDomainRefreshController(DomainCacheDao dao, UserRegionVersionProvider userRegionVersionProvider,
                                        boolean coalescingEnabled) {
        super(dao);
        this.userRegionVersionProvider = userRegionVersionProvider;
        this.coalescingEnabled = coalescingEnabled;
    }

    public boolean wasSomethingChange(String profileCode, String user) {
        if (isDataChangedInHead(profileCode, user)) {
            log.trace("changes in head");
            return true;
        }

        if (isDataChangedInSession(profileCode, user)) {
            log.trace("changes in session");
            return true;
        }

        if (isDefinitionChanged(profileCode, user)) {
            log.trace("changes in definition");
            return true;
        }

        if (isUserRegionVersionChanged(profileCode, user)) {
            log.trace("changes in user version");
            return true;
        }

        if (isNewSystemVersion(profileCode, user)) {
            log.trace("changes in system version");
            return true;
        }

        return false;
    }

    private boolean isNewSystemVersion(String profileCode, String user) {
        try (Profiler.Monitor profileMonitor = ProfilerManager.startProfile(PROFILER_NAME, "controlSystemRegion")) {
            SortedSet<Integer> dbVersions = dao.getSystemVersionWithoutMy(profileCode, new TreeSet<>());
            SortedSet<Integer> currentSystem = systemRegionVersions.get(SessionIdBuilder.getId(user, profileCode));
            if (currentSystem == null) {
                currentSystem = new TreeSet<>();
            }
            return !dbVersions.equals(currentSystem);
        }
    }

    private boolean isDefinitionChanged(String profileCode, String user) {
        try (Profiler.Monitor profileMonitor = ProfilerManager.startProfile(PROFILER_NAME, "controlDefinitionChangesInSession")) {
            Date lastUpdate = probe.definitionLastUpdate(profileCode);
            Date previousLastUpdate = timestampByProfileDefinition.get(SessionIdBuilder.getId(user, profileCode));
            if (log.isTraceEnabled()) {
                log.trace("definition date - {}/{}", print(lastUpdate), print(previousLastUpdate));
            }

            return isChanged(lastUpdate, previousLastUpdate);
        }
    }

    public boolean wasSomethingChangeInHead(String profileCode) {
        if (isNewSystemVersion(profileCode)) {
            log.trace("head: changes in system version");
            headSystemRegionVersions.put(profileCode, dao.getSystemVersionWithoutMy(profileCode, new TreeSet<>()));
            return true;
        }
        return isDataChangedInHead(profileCode);
    }

    private boolean isNewSystemVersion(String profileCode) {
        try (Profiler.Monitor profileMonitor = ProfilerManager.startProfile(PROFILER_NAME, "controlHeadSystemRegion")) {
            SortedSet<Integer> dbVersions = dao.getSystemVersionWithoutMy(profileCode, new TreeSet<>());
            SortedSet<Integer> currentSystem = headSystemRegionVersions.get(profileCode);
            if (currentSystem == null) {
                currentSystem = new TreeSet<>();
            }
            return !dbVersions.equals(currentSystem);
        }
    }

    public void synchronizeStateCheckers(String profileCode, String user) {

        Date lastUpdate = dao.getLastUpdateForProfile(profileCode);
        timestampForHeadByProfileOpenSession.put(SessionIdBuilder.getId(user, profileCode), lastUpdate);
        if (log.isTraceEnabled()) {
            log.trace("synchronizeStateCheckers::timestampForHeadByProfileOpenSession put {},{},{}", user, profileCode, lastUpdate);
        }

        synchronizeSessionStateCheckers(profileCode, user);

        lastUpdate = dao.getDefinitionLastUpdateInProfile(profileCode);
        timestampByProfileDefinition.put(SessionIdBuilder.getId(user, profileCode), lastUpdate);
        if (log.isTraceEnabled()) {
            log.trace("synchronizeStateCheckers::timestampByProfileDefinition put {},{},{}", user, profileCode, lastUpdate);
        }

        updateUserRegionVersionChanged(profileCode, user);
        updateSystemRegion(profileCode, user);

    }

    public void synchronizeSessionStateCheckers(String profileCode, String user) {
        Date lastUpdate = getSessionProfileChangeTimestamp(profileCode, user);
        timestampByProfileOpenSession.put(SessionIdBuilder.getId(user, profileCode), lastUpdate);
        if (log.isTraceEnabled()) {
            log.trace("synchronizeSessionStateCheckers::timestampByProfileOpenSession put {},{},{}", profileCode, user, lastUpdate);
        }
    }

    private boolean isDataChangedInHead(String profileCode) {
        ChangeStatus changed = isAnyChangesInHead(profileCode);

        if (changed.isChange()) {
            timestampForHeadByProfileAndSession.put(profileCode, changed.getLastUpdate());
        }

        return changed.isChange();
    }

    private ChangeStatus isAnyChangesInHead(String profileCode) {
        Date previousLastUpdate = timestampForHeadByProfileAndSession.get(profileCode);
        Date lastUpdate = probe.headLastUpdate(profileCode);

        log.trace("head date - lastUpdate {}/ previous{}", print(lastUpdate), print(previousLastUpdate));

        boolean changed = isChanged(lastUpdate, previousLastUpdate);
        return new ChangeStatus(changed, lastUpdate);
    }

    private boolean isDataChangedInSession(String profileCode, String user) {
        try (Profiler.Monitor profileMonitor = ProfilerManager.startProfile(PROFILER_NAME, "controlDataChangesInSession")) {
            Date lastUpdate = probe.sessionLastUpdate(profileCode, user);
            Date previousLastUpdate = timestampByProfileOpenSession.get(SessionIdBuilder.getId(user, profileCode));
            log.trace("session date - {}/{}", print(lastUpdate), print(previousLastUpdate));

            return isChanged(lastUpdate, previousLastUpdate);
        }
    }

    protected boolean isChanged(Date lastUpdate, Date previousLastUpdate) {
        if (lastUpdate == null && previousLastUpdate == null) {
            return false;
        }

        if (previousLastUpdate == null || lastUpdate == null) {
            return true;
        }

        return previousLastUpdate.getTime() != lastUpdate.getTime();
    }

    private boolean isDataChangedInHead(String profileCode, String user) {
        try (Profiler.Monitor profileMonitor = ProfilerManager.startProfile(PROFILER_NAME, "controlHeadChangesInSession")) {
            ChangeStatus changed = isAnyChangesInHead(profileCode, user);
            return changed.isChange();
        }

    }

    private ChangeStatus isAnyChangesInHead(String profileCode, String user) {
        Date previousLastUpdate = timestampForHeadByProfileOpenSession.get(SessionIdBuilder.getId(user, profileCode));
        Date lastUpdate = probe.headLastUpdate(profileCode);
        log.trace("head date - lastUpdate {}/ previous{}", print(lastUpdate), print(previousLastUpdate));

        boolean changed = isChanged(lastUpdate, previousLastUpdate);
        return new ChangeStatus(changed, lastUpdate);
    }

    private boolean isUserRegionVersionChanged(String profileCode, String user) {
        try (Profiler.Monitor profileMonitor = ProfilerManager.startProfile(PROFILER_NAME, "controlMyRegionSwitchInSession")) {
            SortedSet<Integer> dbVersions = getUserVersionIds(profileCode, user);
            SortedSet<Integer> currentVersions = userRegionVersions.get(SessionIdBuilder.getId(user, profileCode));
            if (currentVersions == null) {
                currentVersions = new TreeSet<>();
            }
            return !dbVersions.equals(currentVersions);
        }
    }

    private SortedSet<Integer> getUserVersionIds(String profileCode, String user) {
        SortedSet<Integer> versionIds = userRegionVersionProvider
                .get(profileCode, user)
                .stream()
                .map(RegionVersion::getId)
                .collect(Collectors.toCollection(TreeSet::new));
        return versionIds;
    }

    private void updateUserRegionVersionChanged(String profileCode, String user) {
        SortedSet<Integer> dbVersions = getUserVersionIds(profileCode, user);
        if (dbVersions.isEmpty()) {
            userRegionVersions.remove(SessionIdBuilder.getId(user, profileCode));
        } else {
            userRegionVersions.put(SessionIdBuilder.getId(user, profileCode), dbVersions);
        }
    }

    private void updateSystemRegion(String profileCode, String user) {
        SortedSet<Integer> dbVersions = dao.getSystemVersionWithoutMy(profileCode, new TreeSet<>());
        if (dbVersions.isEmpty()) {
            systemRegionVersions.remove(SessionIdBuilder.getId(user, profileCode));
        } else {
            systemRegionVersions.put(SessionIdBuilder.getId(user, profileCode), dbVersions);
        }
    }

    /**
     * Coalescing of the freshness probes shared across sessions. Every concurrent caller of
     * {@link #headLastUpdate}/{@link #definitionLastUpdate}/{@link #sessionLastUpdate} for the same key joins a single in-flight
     * call instead of each issuing its own.
     *
     * <p>The call is run by the <em>leader</em> only; joiners wait on the leader's result. An error thrown by the leader's call
     * propagates to the callers waiting on it.
     */
    private final class DomainFreshnessProbe {

        // "head\0"/"def\0"/"sess\0" prefixes keep the three probe kinds disjoint even if ids collide.
        private final Map<String, CompletableFuture<Date>> inFlight = new ConcurrentHashMap<>();

        Date headLastUpdate(String profileCode) {
            return get("head\u0000" + profileCode, () -> dao.getLastUpdateForProfile(profileCode));
        }

        Date definitionLastUpdate(String profileCode) {
            return get("def\u0000" + profileCode, () -> dao.getDefinitionLastUpdateInProfile(profileCode));
        }

        Date sessionLastUpdate(String profileCode, String user) {
            return get("sess\u0000" + SessionIdBuilder.getId(user, profileCode),
                    () -> getSessionProfileChangeTimestamp(profileCode, user));
        }

        private Date get(String key, Supplier<Date> loader) {
            if (!coalescingEnabled) {
                // coalescing disabled: call the loader directly, without the in-flight map
                return loader.get();
            }
            CompletableFuture<Date> mine = new CompletableFuture<>();
            CompletableFuture<Date> leader = inFlight.putIfAbsent(key, mine);
            if (leader != null) {
                return join(leader);
            }
            try {
                Date value = loader.get();
                mine.complete(value);
                return value;
            } catch (Throwable e) {
                mine.completeExceptionally(e);
                throw e;
            } finally {
                inFlight.remove(key, mine);
            }
        }

        private Date join(CompletableFuture<Date> leader) {
            try {
                return leader.join();
            } catch (CompletionException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                throw e;
            }
        }
    }

    private class ChangeStatus {
        private final boolean change;
        private final Date lastUpdate;

        ChangeStatus(boolean change, Date lastUpdate) {
            this.change = change;
            this.lastUpdate = lastUpdate;
        }

        public boolean isChange() {
            return change;
        }

        public Date getLastUpdate() {
            return lastUpdate;
        }
    }
}
