/*
 * Maps each region string to one Schedule; adding under an existing region replaces its schedule,
 * and Lombok equality compares the mapping.
 */
package pl.dormezo.hyperon.runtime.model.region;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import pl.dormezo.hyperon.runtime.model.Schedule;

@EqualsAndHashCode
public class ScheduleContainer {
    private Map<String, Schedule> regionToScheduleMapping = new HashMap<>();

    public Optional<Schedule> getSchedule(String region) {
        return Optional.ofNullable(regionToScheduleMapping.get(region));
    }

    public Collection<Schedule> getSchedules() {
        // Live view of the map's values, so later add calls show through it.
        return regionToScheduleMapping.values();
    }

    public void add(String region, Schedule schedule) {
        regionToScheduleMapping.put(region, schedule);
    }

}
