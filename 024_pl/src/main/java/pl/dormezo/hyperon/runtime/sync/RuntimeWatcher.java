/*
 * Runs one cache-check cycle: it fetches the newest last update and, once that has passed the
 * stored timestamp, compares fresh metadata with every cached element by id. Elements that are
 * missing are invalidated and queued as REMOVED events. Out-of-date elements are invalidated,
 * reloaded by their fresh code and queued as CHANGED events. The queued events go to the listener,
 * if one is set, after the whole pass and are then cleared. Subclasses supply the data source and
 * cache operations through the abstract methods and may widen isChanged; the steps share state
 * through the protected fields.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.runtime.sync.event.ElementType;
import pl.dormezo.hyperon.runtime.sync.event.EventType;
import pl.dormezo.hyperon.runtime.sync.event.WatcherEvent;
import pl.dormezo.hyperon.runtime.sync.event.WatcherEventListener;

/**
 * Base class for cache synchronization watchers. Watcher checks modifications
 * in metadata registry, fetches object metadata with last update
 * timestamp and compares it to all cached elements.
 * <p/>
 * Watcher is also responsible for invalidating element that has been removed from metadata and emitting
 * proper events for each invalidated element.
 */
public abstract class RuntimeWatcher extends BaseWatcher implements Runnable {

	/**
	 * Last update the cache was checked against; it is null until the first check, which makes the
	 * first non-null last update count as a modification.
	 */
	protected Date timestamp;

	protected WatcherEventListener eventListener;

	/**
	 * Events pending for the current pass; emitEvents empties this list.
	 */
	protected List<WatcherEvent> events = new ArrayList<>();

	/**
	 * Newest last update fetched in the current cycle; it must be set before possibleModification
	 * or checkPossibleModification runs.
	 */
	protected Date lastUpdate;

	/**
	 * Snapshot from the latest comparison; subclasses may read it while isChanged runs.
	 */
	protected List<Trackable> allFresh;

	protected List<Trackable> allCached;

	@Override
	public void doWatch() {
		log.debug("checking cache accuracy");

		lastUpdate = getLastUpdate();
		if (log.isDebugEnabled()) {
			log.debug("fetched max last update:{}", print(lastUpdate));
		}

		if (possibleModification()) {
			checkPossibleModification();
		}
		log.debug("checking cache accuracy finished");
	}

	public void checkPossibleModification() {
		if (log.isDebugEnabled()) {
			log.debug("newer last update: {}", print(lastUpdate));
		}

		allFresh = getAllLastUpdates();
		allCached = getAllCached();

		// If ids repeat, the later entry wins.
		Map<Integer, Trackable> freshMap = toMap(allFresh);
		log.trace("fetched {} fresh elements", freshMap.size());

		invalidateOrReloadOldCache(allCached, freshMap);
		// Copies lastUpdate after the pass, so a null lastUpdate clears the timestamp too.
		timestamp = lastUpdate;

		emitEvents();

		if (log.isDebugEnabled()) {
			log.debug("last update set to: {}", print(timestamp));
		}
	}

	private void invalidateOrReloadOldCache(List<Trackable> allCached, Map<Integer, Trackable> freshMap) {
		// Only cached elements are walked, so fresh elements not yet in the cache are neither
		// loaded nor reported.
		for (Trackable cached : allCached) {
			int id = cached.getId();
			Trackable fresh = freshMap.get(id);

			if (fresh == null) {
				log.info("{} removed, invalidating...", cached);
				invalidate(id);
				// The REMOVED event carries the cycle's lastUpdate because the element has no
				// fresh date of its own.
				addEvent(EventType.REMOVED, id, cached.getCode(), lastUpdate);
			} else if (isChanged(cached, fresh)) {
				log.info("{} is changed, reloading...", cached);

				// The reload uses the fresh code while the event keeps the cached code, so a
				// renamed element is loaded under its new name.
				String code = fresh.getCode();
				this.reloadExistingElement(fresh, code, id, cached);
				addEvent(EventType.CHANGED, id, cached.getCode(), fresh.getLastUpdate());
			}
		}
	}

	private void reloadExistingElement(Trackable fresh, String code, int id, Trackable cachedTrackable) {
		log.info("[{} #{}] is out of date, reloading...", code, id);

		if (log.isDebugEnabled()) {
			log.debug("  cached : {}", print(cachedTrackable));
			log.debug("  fresh  : {}", print(fresh));
		}

		invalidate(id);
		doReload(code);
	}

	private String print(Trackable t) {
		return t.getCode() + "#" + t.getId() + " / " + print(t.getLastUpdate());
	}

	private void doReload(String code) {
		long t = System.currentTimeMillis();
		reload(code);
		log.debug("reloaded: {}, time={}", code, (System.currentTimeMillis() - t));
	} 

	public abstract void reload(String code);

	public abstract Date getLastUpdate();

	public abstract List<Trackable> getAllLastUpdates();

	public abstract List<Trackable> getAllCached();

	public abstract void invalidate(int id);

	public abstract ElementType getElementType();

	public void setEventListener(WatcherEventListener listener) {
		this.eventListener = listener;
	}

	private Map<Integer, Trackable> toMap(List<Trackable> list) {
		Map<Integer, Trackable> map = new HashMap<>();
		for (Trackable t : list) {
			map.put(t.getId(), t);
		}

		return map;
	}

	protected boolean possibleModification() {
		// Example: timestamp 1000 with lastUpdate 1000 gives false, and 1001 gives true; a null
		// lastUpdate always gives false.
		return lastUpdate != null && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
	}

	boolean isChanged(Trackable cached, Trackable fresh) {
		return isOutOfDate(cached, fresh);
	}

	private boolean isOutOfDate(Trackable cached, Trackable fresh) {
		boolean outOfDate = isOutOfDate(cached.getLastUpdate(), fresh.getLastUpdate());
		if (outOfDate) {
			log.info("cached element:{} is out of date, fresh date:{}", cached.getLastUpdate(),
					fresh.getLastUpdate());
		}
		return outOfDate;
	}

	private boolean isOutOfDate(Date cached, Date fresh) {
		if (fresh == null) {
			return false;
		}
		// A null fresh date never marks an element stale, while a null cached date with a fresh
		// date does.
		return cached == null || fresh.getTime() > cached.getTime();
	}

	Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Events are added in two places: for removed and for changed elements.
	 */
	private void addEvent(EventType type, int id, String code, Date timestamp) {
		WatcherEvent event = new WatcherEvent(getElementType(), type);
		event.setId(id);
		event.setCode(code);
		// A null timestamp is sent as 0.
		event.setTimestamp(timestamp != null ? timestamp.getTime() : 0);
		events.add(event);
	}

	private void emitEvents() {
		if (events.isEmpty()) {
			return;
		}

		log.debug("detected {} events", events.size());

		if (eventListener != null) {
			for (WatcherEvent event : events) {
				eventListener.onWatcherEvent(event);
			}
		}

		// Cleared even when no listener is set, so those events are dropped rather than kept for a
		// later listener.
		events.clear();
	}

	int getEventQueueSize() {
		return events.size();
	}

}
