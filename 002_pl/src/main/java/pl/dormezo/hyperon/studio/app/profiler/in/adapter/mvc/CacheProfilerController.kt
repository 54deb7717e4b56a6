/*
 * Serves cache profiling over HTTP under profiler/cache. Five GET endpoints report cache state,
 * and one POST endpoint clears the prepared decision tables cache. Each handler logs the request,
 * builds a new query or command with no arguments, and passes it to CacheProfilerFacade. It then
 * turns the facade's result into a response type through that type's from factory.
 * CacheProfilerRestApi holds the OpenAPI descriptions; this class holds the routing and the
 * conversion to response types.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.usecase.CacheProfilerFacade

@RestController
@RequestMapping("profiler/cache")
class CacheProfilerController(private val cacheProfilerFacade: CacheProfilerFacade) : CacheProfilerRestApi {

    /**
     * Named after the enclosing class by KotlinLogging and handed to RequestLogger, so request
     * entries are attributed to this controller.
     */
    private val logger = KotlinLogging.logger {}

    /**
     * Paths are relative to the class mapping, so this handler answers at
     * profiler/cache/decision-tables and writes JSON.
     */
    @GetMapping(value = ["decision-tables"], produces = [APPLICATION_JSON_VALUE])
    override fun getDecisionTablesCacheState(): List<GetDecisionTablesCacheStateResponse> {
        // Logging comes before the facade call, so the request is recorded even when the facade
        // throws.
        RequestLogger.logRequest(logger)
        // The facade returns a list, and each element is converted on its own; an empty cache
        // state comes back as an empty JSON array.
        return cacheProfilerFacade.getDecisionTablesCacheState(GetDecisionTablesCacheStateQuery())
            .map { GetDecisionTablesCacheStateResponse.from(it) }
    }

    @GetMapping(value = ["functions"], produces = [APPLICATION_JSON_VALUE])
    override fun getFunctionsCacheState(): List<GetFunctionsCacheStateResponse> {
        RequestLogger.logRequest(logger)
        return cacheProfilerFacade.getFunctionsCacheState(GetFunctionsCacheStateQuery())
            .map { GetFunctionsCacheStateResponse.from(it) }
    }

    @GetMapping(value = ["versions"], produces = [APPLICATION_JSON_VALUE])
    override fun getVersionsCacheState(): List<GetVersionsCacheStateResponse> {
        RequestLogger.logRequest(logger)
        return cacheProfilerFacade.getVersionsCacheState(GetVersionsCacheStateQuery())
            .map { GetVersionsCacheStateResponse.from(it) }
    }

    @GetMapping(value = ["prepared-decision-tables"], produces = [APPLICATION_JSON_VALUE])
    override fun getPreparedDecisionTablesCacheState(): List<GetPreparedDecisionTablesCacheStateResponse> {
        RequestLogger.logRequest(logger)
        return cacheProfilerFacade.getPreparedDecisionTablesCacheState(GetPreparedDecisionTablesCacheStateQuery())
            .map { GetPreparedDecisionTablesCacheStateResponse.from(it) }
    }

    /**
     * POST rather than GET because this call changes state by emptying the prepared decision
     * tables cache.
     */
    @PostMapping(value = ["prepared-decision-tables/clear"], produces = [APPLICATION_JSON_VALUE])
    override fun clearPreparedDecisionTablesCache(): ClearPreparedDecisionTablesCacheResponse {
        RequestLogger.logRequest(logger)
        // This gives a single result rather than a list, so let wraps it into one status response.
        return cacheProfilerFacade.clearPreparedDecisionTablesCache(ClearPreparedDecisionTablesCacheCommand())
            .let { ClearPreparedDecisionTablesCacheResponse.from(it) }
    }

    @GetMapping(value = ["compiled-functions"], produces = [APPLICATION_JSON_VALUE])
    override fun getCompiledFunctionsCacheState(): GetCompiledFunctionsCacheStateResponse {
        RequestLogger.logRequest(logger)
        // Compiled functions state comes back as one object, not a list, so let is used where the
        // other reads use map.
        return  cacheProfilerFacade.getCompiledFunctionsCacheState(GetCompiledFunctionsCacheStateQuery())
            .let { GetCompiledFunctionsCacheStateResponse.from(it) }
    }
}
