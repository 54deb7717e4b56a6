/*
 * Pairs function invocation and load statistics for serialization. Both lists are kept exactly as
 * passed to the constructor, with no copy and no null check.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import java.util.List;

import pl.dormezo.hyperon.runtime.profiler.ProfilerStat;

public class FunctionStatsResponse {
	private final List<ProfilerStat> invokeStats;
	private final List<ProfilerStat> loadStats;

	public List<ProfilerStat> getInvokeStats() {return invokeStats;}

	public List<ProfilerStat> getLoadStats() {return loadStats;}

	public FunctionStatsResponse(
			List<ProfilerStat> invokeStats,
			List<ProfilerStat> loadStats
	) {
		this.invokeStats = invokeStats;
		this.loadStats = loadStats;
	}
}
