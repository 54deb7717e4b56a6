/*
 * Holds a read-only map from job name to daily schedule, sorted by name, looked up by name and
 * compared by content.
 */
package pl.dormezo.mpp.mp.service.job.config;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The jobs a server runs, each with its schedule.
 */
public final class JobsConfiguration {

    private final Map<String, JobSchedule> jobs;

    public JobsConfiguration(Map<String, JobSchedule> jobs) {
        // The TreeMap copy separates this map from the caller's map and sorts the names, so
        // toString lists them alphabetically. A null name throws.
        this.jobs = Collections.unmodifiableMap(new TreeMap<>(jobs));
    }

    public boolean hasJob(String name) {
        return jobs.containsKey(name);
    }

    public JobSchedule get(String name) {
        // Returns null when no job has the name.
        return jobs.get(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JobsConfiguration && jobs.equals(((JobsConfiguration) o).jobs);
    }

    @Override
    public int hashCode() {
        return jobs.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        jobs.forEach((name, schedule) -> sb.append(name).append(" = ").append(schedule).append('\n'));
        return sb.toString();
    }
}
