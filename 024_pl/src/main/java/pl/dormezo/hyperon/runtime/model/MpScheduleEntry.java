/*
 * One region version, valid from dateFrom until dateTo, where dateTo is set later by
 * MpSchedule.addEntry. Equality compares region, version and both dates, the dates by their
 * millisecond values, and hashCode combines the same four values.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

public class MpScheduleEntry {

    private String region;

    private String version;

    private Date dateFrom;

    private Date dateTo;

    public MpScheduleEntry(String region, String version, Date dateFrom) {
        this.region = region;
        this.version = version;
        this.dateFrom = dateFrom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MpScheduleEntry))
            return false;

        MpScheduleEntry e = (MpScheduleEntry) o;

        return eq(dateFrom, e.dateFrom) && eq(dateTo, e.dateTo) && eq(region, e.region) && eq(version, e.version);
    }

    private boolean eq(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            // Two nulls count as equal; a null and a non-null value do not.
            return d1 == d2;
        } else {
            // Compares instants by getTime rather than Date.equals.
            return d1.getTime() == d2.getTime();
        }
    }

    private boolean eq(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return o1 == o2;
        } else {
            return o1.equals(o2);
        }
    }

    @Override
    public int hashCode() {
        int result = region.hashCode();
        result = 31 * result + version.hashCode();

        result = 31 * result + hash(dateFrom);
        result = 31 * result + hash(dateTo);

        return result;
    }

    private int hash(Date d) {
        // Folds the 64-bit millisecond value into 32 bits by XOR of its low and high halves; a
        // time of 2^32 + 5 gives 5 ^ 1 = 4, and null hashes to 0.
        return d == null ? 0 : (int) d.getTime() ^ (int) (d.getTime() >> 32);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ScheduleEntry[");
        sb.append(region).append('/').append(version);
        sb.append(", date range: ").append(dateFrom).append(" : ").append(dateTo);
        sb.append(']');
        return sb.toString();
    }

    public String getRegion() {
        return region;
    }

    public String getVersion() {
        return version;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    /**
     * dateTo takes part in equals and hashCode, so setting it changes both; an entry should not
     * sit in a hash-based collection while its dateTo changes.
     */
    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

}
