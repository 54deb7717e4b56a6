/*
 * Exposes the profiler operations through the ProfilerFacade interface by passing each call
 * unchanged to one injected use case and returning that use case's result as is. The facade holds
 * no state of its own and adds no checks, mapping or error handling, so any access check or
 * exception comes from the use case it calls. Four read operations have their use cases shown
 * here: JDBC usage, domain statistics, decision table statistics and function statistics. Each of
 * those use cases calls checkProfilerAccess before it queries its outbound port.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDecisionTablesStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDecisionTablesStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearFunctionsStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearFunctionsStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearJdbcUsageCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearJdbcUsageResult
import pl.dormezo.hyperon.studio.app.profiler.dto.DecisionTablesStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.FunctionsStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageResult
import pl.dormezo.hyperon.studio.app.profiler.dto.RepairDecisionTablesSha1Command
import pl.dormezo.hyperon.studio.app.profiler.dto.VerifyDecisionTablesSha1Command
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Result
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Result

/**
 * Takes ten use cases, one for each facade method. Each method delegates to exactly one of them,
 * so replacing a dependency changes only the matching operation.
 */
class DefaultProfilerFacade(
    private val getJdbcUsageUseCase: GetJdbcUsageUseCase,
    private val clearJdbcUsageUseCase: ClearJdbcUsageUseCase,
    private val getDecisionTablesStatsUseCase: GetDecisionTablesStatsUseCase,
    private val clearDecisionTablesStatsUseCase: ClearDecisionTablesStatsUseCase,
    private val getFunctionsStatsUseCase: GetFunctionsStatsUseCase,
    private val clearFunctionsStatsUseCase: ClearFunctionsStatsUseCase,
    private val getDomainStatsUseCase: GetDomainStatsUseCase,
    private val clearDomainStatsUseCase: ClearDomainStatsUseCase,
    private val verifyDecisionTablesSha1UseCase: VerifyDecisionTablesSha1UseCase,
    private val repairDecisionTablesSha1UseCase: RepairDecisionTablesSha1UseCase,
) : ProfilerFacade {
    /**
     * Returns the list that GetJdbcUsageUseCase produces. The query is passed on, but that use
     * case never reads it and builds a fresh GetJdbcUsageEvent instead.
     */
    override fun getJdbcUsage(command: GetJdbcUsageQuery): List<GetJdbcUsageResult> {
        return getJdbcUsageUseCase.handle(command)
    }

    override fun clearJdbcUsage(command: ClearJdbcUsageCommand): ClearJdbcUsageResult {
        return clearJdbcUsageUseCase.handle(command)
    }

    override fun getDomainStats(query: GetDomainStatsQuery): List<GetDomainStatsResult> {
        return getDomainStatsUseCase.handle(query)
    }

    override fun clearDomainStats(command: ClearDomainStatsCommand): ClearDomainStatsResult {
        return clearDomainStatsUseCase.handle(command)
    }

    /**
     * GetDecisionTablesStatsUseCase returns a single DecisionTablesStatsResult. The JDBC and
     * domain reads return lists instead.
     */
    override fun getDecisionTablesStats(command: GetDecisionTablesStatsQuery): DecisionTablesStatsResult {
        return getDecisionTablesStatsUseCase.handle(command)
    }

    override fun clearDecisionTablesStats(command: ClearDecisionTablesStatsCommand): ClearDecisionTablesStatsResult {
        return clearDecisionTablesStatsUseCase.handle(command)
    }

    override fun getFunctionsStats(command: GetFunctionsStatsQuery): FunctionsStatsResult {
        return getFunctionsStatsUseCase.handle(command)
    }

    override fun clearFunctionsStats(command: ClearFunctionsStatsCommand): ClearFunctionsStatsResult {
        return clearFunctionsStatsUseCase.handle(command)
    }

    /**
     * The verify and repair results use types from the outbound port package rather than the dto
     * package, so a port-level result type reaches callers of this facade.
     */
    override fun verifyDecisionTablesSha1(command: VerifyDecisionTablesSha1Command): VerifyDecisionTablesSha1Result {
        return verifyDecisionTablesSha1UseCase.handle(command)
    }

    override fun repairDecisionTablesSha1(command: RepairDecisionTablesSha1Command): RepairDecisionTablesSha1Result {
        return repairDecisionTablesSha1UseCase.handle(command)
    }

}
