/*
 * Declares four read-only profiler queries. One returns JDBC query statistics. The others return
 * invoke and load statistics for parameters, functions and domain attributes, each as a single
 * response object.
 */
package pl.dormezo.hyperon.rest.profiler;

import pl.dormezo.hyperon.rest.profiler.model.DomainAttributeStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.FunctionStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.JdbcStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.ParameterStatsResponse;

public interface ProfilerController {

	JdbcStatsResponse getJdbcProfilerStats();

	ParameterStatsResponse getParameterProfiler();

	FunctionStatsResponse getFunctionProfiler();

	DomainAttributeStatsResponse getDomainAttributeProfiler();

}
