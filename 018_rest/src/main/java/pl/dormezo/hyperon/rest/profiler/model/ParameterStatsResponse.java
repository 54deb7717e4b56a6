/*
 * Holds parameter invocation and load statistics for the response body. The passed lists are
 * stored by reference, with no copying or null handling.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import java.util.List;

import pl.dormezo.hyperon.runtime.profiler.ProfilerStat;

public class ParameterStatsResponse {
	private final List<ProfilerStat> invokeStats;
	private final List<ProfilerStat> loadStats;

	public List<ProfilerStat> getInvokeStats() {return invokeStats;}

	public List<ProfilerStat> getLoadStats() {return loadStats;}

	public ParameterStatsResponse(
			List<ProfilerStat> invokeStats,
			List<ProfilerStat> loadStats
	) {
		this.invokeStats = invokeStats;
		this.loadStats = loadStats;
	}
}
