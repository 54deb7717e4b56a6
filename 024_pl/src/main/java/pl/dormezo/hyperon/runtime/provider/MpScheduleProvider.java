/*
 * Builds and holds a schedule cache that maps parameter and function names to the schedule for
 * their region version's profile and region. The build reads all region versions, schedules, and
 * parameter and function heads from three DAOs. It creates any schedule or profile container that
 * is missing. It also stores a hash of the schedules and the newest last-update dates, which
 * callers can compare against a fresh computeHash() to detect changes. The cache is held in an
 * AtomicReference: cache() builds it on first use, and reload() replaces it with a new build.
 */
package pl.dormezo.hyperon.runtime.provider;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.model.Element;
import pl.dormezo.hyperon.runtime.model.Function;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.model.RegionVersion;
import pl.dormezo.hyperon.runtime.model.Schedule;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;
import pl.dormezo.hyperon.runtime.sync.ScheduleCache;

public class MpScheduleProvider {

	private static final Logger log = LoggerFactory.getLogger(MpScheduleProvider.class);

	private final VersionJdbcDao vdao;

	private final ParameterJdbcDao pdao;

	private final FunctionJdbcDao fdao;

	/**
	 * Stays null until the first reload; readers see either the old cache or the new one, never a
	 * partly built one.
	 */
	private AtomicReference<ScheduleCache> cache = new AtomicReference<>();

	ScheduleCache createScheduleCache() {

		log.debug("creating schedule cache...");

		Map<Integer, RegionVersion> versionMap = vdao.getAllRegionVersions();

		Map<String, ScheduleContainer> scheduleMap = vdao.getAllSchedules();

		List<Parameter> params = pdao.getAllHeads();
		List<Function> functions = fdao.getAllHeads();

		// Mapping may add missing profile or region schedules to scheduleMap, so the hash is
		// computed before it, over the schedules as read, as computeHash() reads them.
		int hash = computeHash(scheduleMap);

		Map<String, Schedule> parSchedules = mapCodesToSchedules(params, versionMap, scheduleMap);
		Map<String, Schedule> funSchedules = mapCodesToSchedules(functions, versionMap, scheduleMap);

		ScheduleCache scheduleCache = new ScheduleCache(parSchedules, funSchedules, scheduleMap, hash, versionMap.values());
		log.debug("created schedule cache: {}", scheduleCache);
		return scheduleCache;
	}

	public int computeHash() {
		Map<String, ScheduleContainer> scheduleMap = vdao.getAllSchedules();
		return computeHash(scheduleMap);
	}

	public int computeHash(Map<String, ScheduleContainer> scheduleMap) {

		Date parLastupdate = pdao.getMaxLastUpdate();
		Date funLastupdate = fdao.getMaxLastUpdate();

		return computeHash(scheduleMap, parLastupdate, funLastupdate);
	}

	public int hash() {
		ScheduleCache scheduleCache = cache.get();
		// Returns 0 while no cache has been built yet.
		return scheduleCache != null ? scheduleCache.getHash() : 0;
	}

	public void reload() {
		cache.set(createScheduleCache());
	}

	public ScheduleCache cache() {

		// Builds the cache on the first request; after that, it is rebuilt only when reload is
		// called.
		if (cache.get() == null) {
			reload();
		}

		return cache.get();
	}

	private int computeHash(Map<String, ScheduleContainer> scheduleMap, Date... lastupdates) {

		int hash = scheduleMap.hashCode();
		for (Date date : lastupdates) {
			// Mixes each date into the map's hash the way List.hashCode mixes elements; a null
			// date contributes h(0), which is 0.
			hash = 31 * hash + h(date != null ? date.getTime() : 0L);
		}

		return hash;
	}

	private int h(long v) {
		// Folds the 64-bit millisecond value into 32 bits, then spreads the high bits into the low
		// ones; for example, v = 0 gives 0.
		int h = (int) (v ^ (v >>> 32));
		return h ^ (h >>> 7) ^ (h >>> 4);
	}

	private <E extends Element> Map<String, Schedule> mapCodesToSchedules(List<E> items, Map<Integer, RegionVersion> versionMap, Map<String, ScheduleContainer> scheduleMap) {

		Map<String, Schedule> result = new HashMap<>();

		for (E item : items) {

			int rvid = item.getRegionVersionId();

			RegionVersion rv = versionMap.get(rvid);

			// Elements whose region version id is not in the map, or whose region version has no
			// region, get no entry in the result.
			if (rv != null && rv.getRegion() != null) {

				Schedule sch = getSchedule(scheduleMap, rv.getProfileCode(), rv.getRegion());

				// If two elements share a name, the one that comes later in the list replaces the
				// earlier entry.
				result.put(item.getName(), sch);
			}
		}

		return result;
	}

	private Schedule getSchedule(Map<String, ScheduleContainer> map, String profileCode, String regionCode) {
		// A missing profile gets a new container that already holds the region's schedule. If the
		// profile exists but has no schedule for the region, the supplier adds one to that
		// container. Either way, the returned schedule is stored in scheduleMap.
		return map.computeIfAbsent(profileCode, code -> createScheduleContainerWithSchedule(code, regionCode))
				.getSchedule(regionCode)
				.orElseGet(createSchedule(map, profileCode, regionCode));
	}

	private ScheduleContainer createScheduleContainerWithSchedule(String profileCode, String regionCode) {
		ScheduleContainer container = new ScheduleContainer();
		Schedule schedule = new Schedule(profileCode, regionCode);
		container.add(regionCode, schedule);
		return container;
	}

	private Supplier<Schedule> createSchedule(Map<String, ScheduleContainer> map, String profileCode, String regionCode) {

		return () -> {
			Schedule schedule = new Schedule(profileCode, regionCode);
			// The profile's container is present here, because computeIfAbsent has just made sure
			// of it.
			map.get(profileCode).add(regionCode, schedule);
			return schedule;
		};
	}

	public MpScheduleProvider(VersionJdbcDao vdao, ParameterJdbcDao pdao, FunctionJdbcDao fdao) {
		this.vdao = vdao;
		this.pdao = pdao;
		this.fdao = fdao;
	}

}
