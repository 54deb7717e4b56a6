package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.runtime.model.RegionVersion;
import pl.dormezo.hyperon.runtime.model.Schedule;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;

/**
 * A snapshot of the regions' schedules: the schedule of the region each parameter and function
 * belongs to, the schedules by profile, and the hash they were read under.
 */
public class ScheduleCache {

    private final Map<String, Schedule> parameterSchedules;

    private final Map<String, Schedule> functionSchedules;

    private final Map<String, ScheduleContainer> schedules;

    private final int hash;

    private final List<RegionVersion> versions;

    public ScheduleCache(Map<String, Schedule> parameterSchedules, Map<String, Schedule> functionSchedules,
                         Map<String, ScheduleContainer> schedules, int hash, Collection<RegionVersion> versions) {
        this.parameterSchedules = parameterSchedules;
        this.functionSchedules = functionSchedules;
        this.schedules = schedules;
        this.hash = hash;
        this.versions = new ArrayList<>(versions);
    }

    /**
     * The schedule of the parameter's region, or null for a parameter in no region.
     */
    public Schedule getParameterSchedule(String code) {
        return parameterSchedules.get(code);
    }

    public Schedule getFunctionSchedule(String code) {
        return functionSchedules.get(code);
    }

    public Map<String, ScheduleContainer> getSchedules() {
        return schedules;
    }

    public List<RegionVersion> getVersions() {
        return versions;
    }

    public int getHash() {
        return hash;
    }

    @Override
    public String toString() {
        return "ScheduleCache[parameters=" + parameterSchedules.size() + ", functions=" + functionSchedules.size()
            + ", profiles=" + schedules.keySet() + ", versions=" + versions.size() + ", hash=" + hash + ']';
    }
}
