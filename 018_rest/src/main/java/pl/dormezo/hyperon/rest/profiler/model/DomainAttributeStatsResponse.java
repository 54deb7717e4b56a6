/*
 * Carries the domain attribute profiler's invoke and load statistics to the client. The
 * constructor stores the given lists by reference without copying, and the getters return them as
 * stored.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import java.util.List;

import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeStat;

public class DomainAttributeStatsResponse {

	private final List<AttributeStat> invokeStats;
	private final List<AttributeStat> loadStats;

	public List<AttributeStat> getInvokeStats() {return invokeStats;}

	public List<AttributeStat> getLoadStats() {return loadStats;}

	public DomainAttributeStatsResponse(List<AttributeStat> invokeStats, List<AttributeStat> loadStats) {
		this.invokeStats = invokeStats;
		this.loadStats = loadStats;
	}
}
