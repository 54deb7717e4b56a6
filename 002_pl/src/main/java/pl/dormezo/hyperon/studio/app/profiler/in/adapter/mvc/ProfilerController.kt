/*
 * Serves the profiler's statistics and SHA-1 checks over HTTP. Each endpoint follows the same
 * path: it logs the request through RequestLogger, builds an empty query or command object, hands
 * it to ProfilerFacade, and turns the facade's result into a response through that response type's
 * `from` factory. Reads use GET, while clearing statistics and the SHA-1 verify and repair actions
 * use POST. The controller keeps no state of its own beyond the facade and logger, so the
 * endpoints are independent and need no calling order.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDecisionTablesStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearFunctionsStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearJdbcUsageCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.RepairDecisionTablesSha1Command
import pl.dormezo.hyperon.studio.app.profiler.dto.VerifyDecisionTablesSha1Command
import pl.dormezo.hyperon.studio.app.profiler.usecase.ProfilerFacade

/**
 * Each method path is joined to the "profiler" prefix, so for example getJdbcUsage answers GET
 * profiler/usage/jdbc and repairDecisionTablesSha1 answers POST profiler/sha1/repair.
 */
@RestController
@RequestMapping("profiler")
class ProfilerController(
    private val profilerFacade: ProfilerFacade
) : ProfilerRestApi {

    /**
     * KotlinLogging names this logger after the enclosing class, so the lines written by
     * RequestLogger are attributed to this controller.
     */
    private val logger = KotlinLogging.logger {}

    @GetMapping("usage/jdbc", produces = [APPLICATION_JSON_VALUE])
    override fun getJdbcUsage(): List<GetJdbcUsageResponse> {
        // The request is logged before the facade is called, so it is recorded even when the
        // facade call throws.
        RequestLogger.logRequest(logger)

        // Each facade element is converted on its own; an empty list from the facade gives an
        // empty JSON array.
        return profilerFacade.getJdbcUsage(GetJdbcUsageQuery())
            .map { GetJdbcUsageResponse.from(it) }
    }

    @PostMapping("usage/jdbc/clear", produces = [APPLICATION_JSON_VALUE])
    override fun clearJdbcUsage(): ClearJdbcUsageResponse {
        RequestLogger.logRequest(logger)

        // The command carries no arguments, so every clear applies to all collected JDBC usage the
        // facade holds.
        val result = profilerFacade.clearJdbcUsage(ClearJdbcUsageCommand())

        return ClearJdbcUsageResponse.from(result)
    }

    @GetMapping("stats/decision-tables", produces = [APPLICATION_JSON_VALUE])
    override fun getDecisionTablesStats(): GetDecisionTablesStatsResponse {
        RequestLogger.logRequest(logger)

        // A single statistics object comes back here rather than a list, unlike the JDBC and
        // domain endpoints.
        val decisionTablesStats = profilerFacade.getDecisionTablesStats(GetDecisionTablesStatsQuery())

        return GetDecisionTablesStatsResponse.from(decisionTablesStats)
    }

    @PostMapping("stats/decision-tables/clear", produces = [APPLICATION_JSON_VALUE])
    override fun clearDecisionTablesStats(): ClearDecisionTablesStatsResponse {
        RequestLogger.logRequest(logger)

        val result = profilerFacade.clearDecisionTablesStats(ClearDecisionTablesStatsCommand())

        return ClearDecisionTablesStatsResponse.from(result)
    }

    @GetMapping("stats/functions", produces = [APPLICATION_JSON_VALUE])
    override fun getFunctionsStats(): GetFunctionsStatsResponse {
        RequestLogger.logRequest(logger)

        val functionsStats = profilerFacade.getFunctionsStats(GetFunctionsStatsQuery())

        return GetFunctionsStatsResponse.from(functionsStats)
    }

    @PostMapping("stats/functions/clear", produces = [APPLICATION_JSON_VALUE])
    override fun clearFunctionsStats(): ClearFunctionsStatsResponse {
        RequestLogger.logRequest(logger)

        val result = profilerFacade.clearFunctionsStats(ClearFunctionsStatsCommand())

        return ClearFunctionsStatsResponse.from(result)
    }

    @GetMapping("stats/domains", produces = [APPLICATION_JSON_VALUE])
    override fun getDomainStats(): List<GetDomainStatsResponse> {
        RequestLogger.logRequest(logger)

        // Domain statistics come back as a list, so each entry is mapped separately, as for JDBC
        // usage.
        return profilerFacade.getDomainStats(GetDomainStatsQuery()).map { GetDomainStatsResponse.from(it) }
    }

    @PostMapping("stats/domains/clear", produces = [APPLICATION_JSON_VALUE])
    override fun clearDomainStats(): ClearDomainStatsResponse {
        RequestLogger.logRequest(logger)

        val result = profilerFacade.clearDomainStats(ClearDomainStatsCommand())

        return ClearDomainStatsResponse.from(result)
    }

    /**
     * The facade returns counts of correct and incorrect decision tables and entries, which
     * VerifyDecisionTablesSha1Response copies field by field.
     */
    @PostMapping("sha1/verify", produces = [APPLICATION_JSON_VALUE])
    override fun verifyDecisionTablesSha1(): VerifyDecisionTablesSha1Response {
        RequestLogger.logRequest(logger)

        val result = profilerFacade.verifyDecisionTablesSha1(VerifyDecisionTablesSha1Command())

        return VerifyDecisionTablesSha1Response.from(result)
    }

    /**
     * The repair result has the same four counts as verification, but its own result and response
     * types.
     */
    @PostMapping("sha1/repair", produces = [APPLICATION_JSON_VALUE])
    override fun repairDecisionTablesSha1(): RepairDecisionTablesSha1Response {
        RequestLogger.logRequest(logger)

        val result = profilerFacade.repairDecisionTablesSha1(RepairDecisionTablesSha1Command())

        return RepairDecisionTablesSha1Response.from(result)
    }
}
