/*
 * Serves profiler statistics over HTTP GET under /profiler. The reply is JSON or protobuf, as the
 * request's Accept header selects. Each handler reads the current figures from a runtime profiler
 * and wraps them, unchanged, in a response model. No state is kept here and nothing is reset or
 * filtered, so every call shows what the profilers hold at that moment.
 */
package pl.dormezo.hyperon.rest.profiler;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.rest.profiler.model.DomainAttributeStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.FunctionStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.JdbcStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.ParameterStatsResponse;
import pl.dormezo.hyperon.runtime.profiler.ProfilerStat;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeStat;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;
import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler;
import pl.dormezo.hyperon.runtime.profiler.jdbc.QueryStat;

@RestController
@RequestMapping(
		value = "/profiler",
		produces = {"application/json", "application/x-protobuf"}
)
@Tag(name = "Profiler", description = "Endpoint related to Hyperon profilers")
public class ProfilerControllerSpringImpl implements ProfilerController {
	private static final Logger log = LoggerFactory.getLogger(ProfilerControllerSpringImpl.class);

	@Override
	@GetMapping("/jdbc")
	@Operation(summary = "Get JDBC stats", description = "Get all stats related to JDBC queries")
	public JdbcStatsResponse getJdbcProfilerStats() {
		// The query list and the events count both come from this one instance, so the response
		// pairs figures from the same profiler.
		JdbcProfiler profiler = JdbcProfiler.getSingleton();

		List<QueryStat> queryStats = profiler.getQueryStats();
		return new JdbcStatsResponse(queryStats, profiler.getEventsCount());
	}

	@Override
	@GetMapping("/parameter")
	@Operation(summary = "Get parameter stats", description = "Get all stats related to Hyperon parameters")
	public ParameterStatsResponse getParameterProfiler() {
		// Invoke and load figures stay separate. PARAMETER gives one list for invocations and one
		// for loads, and they are passed to the response in that order, matching its constructor.
		List<ProfilerStat> invokeStats = EngineProfiler.PARAMETER.getInvokeStats();
		List<ProfilerStat> loadStats = EngineProfiler.PARAMETER.getLoadStats();
		return new ParameterStatsResponse(invokeStats, loadStats);
	}

	@Override
	@GetMapping("/function")
	@Operation(summary = "Get function stats", description = "Get all stats related to Hyperon functions")
	public FunctionStatsResponse getFunctionProfiler() {
		// This has the same shape as the parameter endpoint, but it reads the FUNCTION profiler
		// instead.
		List<ProfilerStat> invokeStats = EngineProfiler.FUNCTION.getInvokeStats();
		List<ProfilerStat> loadStats = EngineProfiler.FUNCTION.getLoadStats();
		return new FunctionStatsResponse(invokeStats, loadStats);
	}

	@Override
	@GetMapping("/domain/attr")
	@Operation(summary = "Get domain attribute stats", description = "Get all stats related to Hyperon domain attributes")
	public DomainAttributeStatsResponse getDomainAttributeProfiler() {
		// Domain attributes go through the attribute-specific profiler. Its lists hold
		// AttributeStat rather than ProfilerStat, which is why this endpoint has its own response
		// type.
		List<AttributeStat> invokeStats = AttributeEngineProfiler.DOMAIN.getInvokeStats();
		List<AttributeStat> loadStats = AttributeEngineProfiler.DOMAIN.getLoadStats();
		return new DomainAttributeStatsResponse(invokeStats, loadStats);
	}
}
