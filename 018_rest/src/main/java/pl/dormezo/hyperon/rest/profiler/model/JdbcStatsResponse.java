/*
 * Bundles JDBC query statistics with the profiler's events count. The list is kept as given, and
 * the count is a plain int snapshot.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import java.util.List;

import pl.dormezo.hyperon.runtime.profiler.jdbc.QueryStat;

public class JdbcStatsResponse {

	private final List<QueryStat> stats;
	private final int eventsCount;

	public List<QueryStat> getStats() {return stats;}

	public int getEventsCount() {return eventsCount;}

	public JdbcStatsResponse(List<QueryStat> stats, int eventsCount) {
		this.stats = stats;
		this.eventsCount = eventsCount;
	}
}
