package pl.dormezo.hyperon.runtime.core.versioninterceptor;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.MpScheduleEntry;
import pl.dormezo.hyperon.runtime.model.RegionVersion;
import pl.dormezo.hyperon.runtime.model.Schedule;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;

/**
 * Finds the ids of the region versions of a profile that an effective version configuration
 * selects: for each region the chosen version, else the version scheduled at the date. No
 * configuration (or an empty one) selects none: the active versions apply.
 */
public class EffectiveVersionResolver {

    private final VersionJdbcDao versionDao;

    public EffectiveVersionResolver(VersionJdbcDao versionDao) {
        this.versionDao = versionDao;
    }

    public Set<Integer> getEffectiveVersionIds(String profileCode, EffectiveVersionConfiguration configuration) {
        Set<Integer> ids = new TreeSet<>();
        if (configuration == null || configuration.isEmpty()) {
            return ids;
        }
        Collection<RegionVersion> versions = versionDao.getAllRegionVersions().values();
        Map<String, ScheduleContainer> schedules = configuration.getDate() != null ? versionDao.getAllSchedules() : null;
        for (RegionVersion rv : versions) {
            if (!profileCode.equals(rv.getProfileCode())) {
                continue;
            }
            String version = configuration.getVersion(profileCode, rv.getRegion());
            if (version == null && schedules != null && schedules.containsKey(profileCode)) {
                Optional<Schedule> schedule = schedules.get(profileCode).getSchedule(rv.getRegion());
                version = schedule.flatMap(s -> s.find(configuration.getDate())).map(MpScheduleEntry::getVersion).orElse(null);
            }
            if (version != null && version.equals(rv.getNumber())) {
                ids.add(rv.getId());
            }
        }
        return ids;
    }
}
