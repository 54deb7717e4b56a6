/*
 * Exposes read-only GET endpoints under /profiler that report what four runtime profilers have
 * recorded: JDBC queries, parameters, functions and domain attributes. Each handler reads from a
 * statically reachable profiler, fetches its lists, and wraps them unchanged in a response object
 * that is serialized as JSON or protobuf. The controller holds no state of its own, so the
 * handlers are independent and may be called in any order.
 */
package pl.dormezo.hyperon.rest.profiler;

import static pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler.FUNCTION;
import static pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler.PARAMETER;

import pl.dormezo.hyperon.runtime.profiler.ProfilerStat;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeStat;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;
import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler;
import pl.dormezo.hyperon.runtime.profiler.jdbc.QueryStat;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.rest.profiler.model.DomainAttributeStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.FunctionStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.JdbcStatsResponse;
import pl.dormezo.hyperon.rest.profiler.model.ParameterStatsResponse;

@RestController
@RequestMapping(value = "/profiler", produces = {"application/json", "application/x-protobuf"})
@Tag(name = "Profiler", description = "Endpoint related to Oblevik profilers")
@Slf4j
public class ProfilerControllerSpringImpl implements ProfilerController {

    @Override
    @GetMapping("/jdbc")
    @Operation(summary = "Get JDBC stats",
            description = "Get all stats related to JDBC queries")
    public JdbcStatsResponse getJdbcProfilerStats() {
        // The profiler comes from a static accessor rather than injection, so the handler reads
        // whatever that instance has collected.
        JdbcProfiler profiler = JdbcProfiler.getSingleton();
        List<QueryStat> queryStats = profiler.getQueryStats();
        // The event count is fetched by its own call rather than taken from the size of the query
        // list.
        return new JdbcStatsResponse(queryStats, profiler.getEventsCount());
    }

    @Override
    @GetMapping("/parameter")
    @Operation(summary = "Get parameter stats",
            description = "Get all stats related to Oblevik parameters")
    public ParameterStatsResponse getParameterProfiler() {
        // PARAMETER is a statically imported constant; its invocation and loading statistics are
        // read as two separate lists.
        List<ProfilerStat> invokeStats = PARAMETER.getInvokeStats();
        List<ProfilerStat> loadStats = PARAMETER.getLoadStats();
        return new ParameterStatsResponse(invokeStats, loadStats);
    }

    @Override
    @GetMapping("/function")
    @Operation(summary = "Get function stats",
            description = "Get all stats related to oblevik functions")
    public FunctionStatsResponse getFunctionProfiler() {
        // Same shape as the parameter endpoint, but it reads the FUNCTION profiler constant
        // instead.
        List<ProfilerStat> invokeStats = FUNCTION.getInvokeStats();
        List<ProfilerStat> loadStats = FUNCTION.getLoadStats();
        return new FunctionStatsResponse(invokeStats, loadStats);
    }

    @Override
    @GetMapping("/domain/attr")
    @Operation(summary = "Get domain attribute stats",
            description = "Get all stats related to Oblevik domain attributes")
    public DomainAttributeStatsResponse getDomainAttributeProfiler() {
        // The domain-attribute profiler returns AttributeStat entries rather than ProfilerStat, so
        // it needs its own response type.
        List<AttributeStat> invokeStats = AttributeEngineProfiler.DOMAIN.getInvokeStats();
        List<AttributeStat> loadStats = AttributeEngineProfiler.DOMAIN.getLoadStats();
        return new DomainAttributeStatsResponse(invokeStats, loadStats);
    }
}
