/*
 * Keeps the prepared-parameter cache in step with the parameter provider, adding a session check
 * and a forced resync to the inherited comparison cycle. doWatch runs the full comparison in three
 * cases: the session DAO reports a newer maximum last update (which also clears the dev-mode
 * session cache), the provider's last update has passed the stored timestamp, or more than the
 * configured pause has elapsed since the last sync. The comparison lists cached entries by their
 * metadata. Besides plain last-update checks, it treats a slave parameter as changed when its
 * master was removed or modified after the slave was loaded. Changed entries are invalidated by id
 * and reloaded through the initializer by code.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.tordetra.engine.core.prepared.CacheEntry;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.prepared.PreparedParameter;

import pl.dormezo.hyperon.runtime.dao.SessionJdbcDao;
import pl.dormezo.hyperon.runtime.dev.DevModeProvider;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.prefetch.Initializer;
import pl.dormezo.hyperon.runtime.provider.MpParameterProvider;
import pl.dormezo.hyperon.runtime.sync.event.ElementType;

public class ParamRuntimeWatcher extends RuntimeWatcher {

	private final MpParameterProvider provider;

	private final PreparedParamCache indexCache;

	private final boolean developerMode;

    private final Initializer initializer;

	private final DevModeProvider devModeProvider;

	private final SessionJdbcDao sessionDao;
	/**
	 * Session last update seen on the previous cycle, in millis; it starts at 0, so any non-null
	 * session date triggers a sync on the first cycle.
	 */
	private long sessionTimestamp;

	/**
	 * Wall-clock time of the last full comparison; it is set at construction, so a forced sync can
	 * happen only after one full pause has passed.
	 */
	private long lastSyncTimestamp;

	public ParamRuntimeWatcher(MpParameterProvider provider, PreparedParamCache indexCache, Initializer initializer,
							   DevModeProvider devModeProvider, SessionJdbcDao sessionDao) {
		this.provider = provider;
		this.indexCache = indexCache;
		this.initializer = initializer;
		this.developerMode = devModeProvider != null;
		this.devModeProvider = devModeProvider;
		this.sessionDao = sessionDao;
		this.lastSyncTimestamp = systime();
	}

    public ParamRuntimeWatcher(MpParameterProvider provider, PreparedParamCache indexCache, Initializer initializer) {
        this(provider, indexCache, initializer, null, null);
    }

	@Override
	protected String getWatcherName() {
		return "param-watcher";
	}

	@Override
	public void doWatch() {
		if (log.isDebugEnabled()) {
			log.debug("checking cache accuracy, pt={}, st={}", print(timestamp), print(sessionTimestamp));
		}

		long sessionMaxLastUpdate = getSessionMaxLastUpdate();

		// Must be assigned before possibleModification, which reads this field rather than a local
		// value.
		lastUpdate = getLastUpdate();

		boolean sync = false;

		// session updated
		if (sessionMaxLastUpdate > sessionTimestamp) {
			log.debug("detected new session LU: {}", print(sessionMaxLastUpdate));
			invalidateDevModeCache();
			sync = true;
		}

		// params updated
		if (possibleModification()) {
			log.debug("detected new parameter LU: {}", print(lastUpdate));
			sync = true;
		}

		if (shouldForceCacheSync()) {
			log.debug("forcing cache sync, last sync: {}", print(lastSyncTimestamp));
			sync = true;
		}

		// The triggers are merged, so at most one full comparison runs per cycle however many of
		// them fired.
		if (sync) {
			checkPossibleModification();
			lastSyncTimestamp = systime();
		}

		// Overwritten even when no sync ran; a null provider date resets timestamp to null, so the
		// next non-null date counts as a modification.
		timestamp = lastUpdate;
		sessionTimestamp = sessionMaxLastUpdate;

		if (log.isDebugEnabled()) {
			log.debug("checking cache accuracy finished, pt={}, st={}", print(timestamp), print(sessionTimestamp));
		}
	}

	private long getSessionMaxLastUpdate() {
		// A missing DAO and a null date both give 0, so with no DAO the session trigger never
		// fires.
		Date maxLastUpdate = sessionDao != null ? sessionDao.getMaxLastUpdate() : null;
		return maxLastUpdate != null ? maxLastUpdate.getTime() : 0;
	}

	@Override
	public Date getLastUpdate() {
		return provider.getLastUpdate();
	}

	@Override
	public List<Trackable> getAllLastUpdates() {
		return provider.getAllLastUpdates();
	}

	@Override
	public List<Trackable> getAllCached() {
		List<CacheEntry<PreparedParameter>> all = indexCache.list();
		log.trace("fetched {} parameters from cache", all.size());

		List<Trackable> result = new ArrayList<>(all.size());
		for (CacheEntry<PreparedParameter> entry : all) {
			String key = entry.getKey();

			// Entries without metadata are skipped, so they are never compared, invalidated or
			// reloaded; the cache key becomes the Trackable code, which getCachedParameter uses to
			// find the entry again.
			this.getMetadata(entry.getValue())
					.map(metadata -> new Trackable(metadata.getId(), key, metadata.getLastUpdate()))
					.ifPresent(result::add);
		}

		return result;
	}

	@Override
	boolean isChanged(Trackable cached, Trackable fresh) {
		return super.isChanged(cached, fresh) || isMasterChanged(cached);
	}

	private boolean isMasterChanged(Trackable cached) {
		// An entry no longer in the cache, or without metadata, counts as changed; a parameter
		// that is not a slave never triggers the master check.
		return getCachedParameter(cached)
				.map(cachedParam -> cachedParam.isSlave() && wasMasterModifiedAfterSlaveWasLoaded(cachedParam))
				.orElse(true);
	}

	private Optional<Parameter> getCachedParameter(Trackable cached) {
		 return getMetadata(indexCache.get(cached.getCode()));
	}

	/**
	 * Checks by master id when mid is positive, then by master name against the newest fresh row
	 * with that name, reading allFresh from the running comparison. Example: slave loaded at 1500
	 * and newest master row at 1000 gives false; a row at 2000, or no row with that name, gives
	 * true.
	 */
	private boolean wasMasterModifiedAfterSlaveWasLoaded(Parameter slave) {
		log.debug("check if master was updated after slave was loaded: {}", slave);
		int mid = slave.getMid();

		// A master found by id that is not newer still goes on to the name check below.
		if (mid>0) {
			Trackable master = findDbParam(mid);
			log.debug("found master: {}", master);

			// master was deleted
			if (master == null) {
				log.info("master with pid={} not found, invalidating slave: {}", mid, slave);
				return true;
			}

			if (masterUpdatedAfterSlaveLoaded(master, slave)) {
				log.info("master with pid={} modified after slave was loaded, invalidating slave: {}", mid, slave);
				return true;
			}
		}

		Trackable master = findDbParamWithMaxLastUpdate(slave.getMasterName());
		// Equal times count as unchanged; a null master falls through to true.
		if (master!=null && master.getLastUpdate().getTime()<=slave.getLoadedAtMillis()) {
			return false;
		}

		log.info("found master modified after slave was loaded: {} / {}", master, slave);
		return true;
	}

	private Trackable findDbParam(int pid) {
		return allFresh.stream().filter(p -> p.getId()==pid).findFirst().orElse(null);
	}

	private Trackable findDbParamWithMaxLastUpdate(String name) {
		// Several fresh rows may share the name; the one with the latest last update is used.
		return allFresh.stream().filter(p -> p.getCode().equals(name))
				.max(Comparator.comparing(p -> p.getLastUpdate().getTime())).orElse(null);
	}

	private boolean masterUpdatedAfterSlaveLoaded(Trackable master, Parameter slave) {
		Date masterLastUpdate = master.getLastUpdate();
		Date slaveLoadedAt = slave.getLoadedAt();
		if (log.isTraceEnabled())
			log.trace("master LU: {}, slave LA: {}", print(masterLastUpdate), print(slaveLoadedAt));
		return masterLastUpdate.getTime() > slaveLoadedAt.getTime();
	}

	private Optional<Parameter> getMetadata(PreparedParameter parameter) {
		// A null prepared parameter gives empty; otherwise its metadata is cast to Parameter.
		return Optional.ofNullable(parameter).map(mp -> (Parameter) mp.getMetadata());
	}

	@Override
	public void invalidate(int id) {
		indexCache.invalidate(id);
	}

	@Override
	public ElementType getElementType() {
		return ElementType.PARAMETER;
	}

	@Override
	public void reload(String code) {
		initializer.initialize(code);
	}

	private long systime() {
		return System.currentTimeMillis();
	}

	private boolean shouldForceCacheSync() {
		// Example: with a 60000 ms pause, a last sync 61000 ms ago gives true, while exactly 60000
		// ms still gives false.
		return systime() - lastSyncTimestamp > config.getForcePauseMillis();
	}

	private void invalidateDevModeCache() {
		if (devModeProvider != null) {
			devModeProvider.invalidateSessionCache();
		}
	}
}
