/*
 * Holds the entries of one profile and region and finds the entry whose date range contains a
 * given date. addEntry closes each previous entry at the new entry's start, so entries must arrive
 * in ascending dateFrom order for the ranges to line up. Lombok's equals and hashCode cover
 * profile code, region and entries.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import org.tordetra.engine.util.Printer;

@EqualsAndHashCode
public class MpSchedule {

    @Getter
    private final String profileCode;
    @Getter
    private final String region;

    private final List<MpScheduleEntry> entries = new ArrayList<MpScheduleEntry>();

    public MpSchedule(String profileCode, String region) {
        this.profileCode = profileCode;
        this.region = region;
    }

    // Each new entry closes the date range of the previous one.
    public void addEntry(MpScheduleEntry e) {
        entries.add(e);
        int i = entries.size() - 1;
        if (i >= 1) {
            entries.get(i - 1).setDateTo(entries.get(i).getDateFrom());
        }
    }

    /**
     * Returns the first match in insertion order, and a null bound leaves that side open. With
     * starts at times 100 and 200, a date of 200 falls into the second entry because the upper
     * bound is exclusive; a date before 100 finds nothing.
     */
    public Optional<MpScheduleEntry> find(Date date) {
        return entries.stream()
                .filter(entry -> lowerCondition(date, entry.getDateFrom()) && upperCondition(date, entry.getDateTo()))
                .findFirst();
    }

    private boolean lowerCondition(Date d, Date lowerBound) {
        return lowerBound == null || lowerBound.getTime() <= d.getTime();
    }

    private boolean upperCondition(Date d, Date upperBound) {
        return upperBound == null || d.getTime() < upperBound.getTime();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MpSchedule[");
        sb.append("profileCode=").append(profileCode);
        sb.append(",region=").append(region);
        if (!entries.isEmpty()) {
            sb.append(Printer.print(entries, "schedule entries"));
        }
        sb.append(']');
        return sb.toString();
    }
}
