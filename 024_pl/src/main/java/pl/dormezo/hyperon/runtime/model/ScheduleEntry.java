/*
 * Records a region version together with the date it starts from; dateTo stays null until
 * setDateTo is called. equals compares all four fields, with dates compared by their millisecond
 * value.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

/**
 * Contains data about single version plan entry.
 *
 */
public class ScheduleEntry {
	private String region;
	private String version;
	private Date dateFrom;
	private Date dateTo;
	
	public ScheduleEntry(String region, String version, Date dateFrom) {
		this.region = region;
		this.version = version;
		this.dateFrom = dateFrom;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ScheduleEntry)) return false;
		
		ScheduleEntry e = (ScheduleEntry) o;
		return eq(dateFrom, e.dateFrom)
			&& eq(dateTo, e.dateTo)
			&& eq(region, e.region)
			&& eq(version, e.version);
	}
	
	/**
	 * dates equality
	 */
	private boolean eq(Date d1, Date d2) {
		// A null date equals only another null; otherwise the two epoch millisecond values are
		// compared.
		if (d1 == null || d2 == null) {
			return d1 == d2;
		}
		return d1.getTime() == d2.getTime();
	}
	
	private boolean eq(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return o1 == o2;
		}
		return o1.equals(o2);
	}
	
	@Override
	public int hashCode() {
		// Calls hashCode on region and version directly, so both must be non-null here. Because
		// dateTo feeds the hash, set it before the entry is used as a hash key.
		int result = region.hashCode();
		result = 31 * result + version.hashCode();
		result = 31 * result + hash(dateFrom);
		result = 31 * result + hash(dateTo);
		return result;
	}
	
	private int hash(Date d) {
		// Folds the 64-bit millisecond value into an int by XORing its low and high halves, e.g.
		// 2^32+5 gives 5 XOR 1 = 4; null hashes to 0.
		return d == null ? 0 : ((int) d.getTime() ^ (int) (d.getTime() >> 32));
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

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}
}
