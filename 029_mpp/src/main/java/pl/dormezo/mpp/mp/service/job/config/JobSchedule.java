package pl.dormezo.mpp.mp.service.job.config;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;

/**
 * A daily window in which a job may run, from start (inclusive) to end (exclusive); a window whose
 * end is before its start runs over midnight. Written as "HH:mm-HH:mm", e.g. "22:00-05:00".
 */
public final class JobSchedule {

    private final LocalTime start;

    private final LocalTime end;

    public JobSchedule(LocalTime start, LocalTime end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Reads "HH:mm-HH:mm"; anything else throws IllegalArgumentException.
     */
    public static JobSchedule parse(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split("\\s*-\\s*");
        if (parts.length != 2) {
            throw new IllegalArgumentException("job schedule is not HH:mm-HH:mm: " + text);
        }
        return new JobSchedule(LocalTime.parse(parts[0]), LocalTime.parse(parts[1]));
    }

    public boolean contains(Date moment) {
        LocalTime time = moment.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();
        if (!end.isBefore(start)) {
            return !time.isBefore(start) && time.isBefore(end);
        }
        return !time.isBefore(start) || time.isBefore(end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobSchedule)) return false;
        JobSchedule that = (JobSchedule) o;
        return start.equals(that.start) && end.equals(that.end);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }
}
