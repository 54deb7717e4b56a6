/*
 * Defines the profiler's inbound contract as an interface over ProfilerPort, restating its ten
 * operations with the same signatures and no bodies. Most operations come in pairs that either
 * read or clear one kind of statistics: JDBC usage, domain, decision tables and functions. The
 * remaining two verify and repair decision table SHA-1 values. None of the ten has a default body,
 * so any concrete class must implement all of them.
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
import pl.dormezo.hyperon.studio.app.profiler.`in`.port.ProfilerPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Result
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Result

interface ProfilerFacade : ProfilerPort {
    override fun getJdbcUsage(command: GetJdbcUsageQuery): List<GetJdbcUsageResult>

    /**
     * Each clear operation returns its own result type rather than Unit, so callers always get a
     * value back from the clearing.
     */
    override fun clearJdbcUsage(command: ClearJdbcUsageCommand): ClearJdbcUsageResult

    override fun getDomainStats(query: GetDomainStatsQuery): List<GetDomainStatsResult>

    override fun clearDomainStats(command: ClearDomainStatsCommand): ClearDomainStatsResult

    /**
     * This returns one aggregated DecisionTablesStatsResult, unlike the JDBC usage and domain
     * reads, which return lists.
     */
    override fun getDecisionTablesStats(command: GetDecisionTablesStatsQuery): DecisionTablesStatsResult

    override fun clearDecisionTablesStats(command: ClearDecisionTablesStatsCommand): ClearDecisionTablesStatsResult

    override fun getFunctionsStats(command: GetFunctionsStatsQuery): FunctionsStatsResult

    override fun clearFunctionsStats(command: ClearFunctionsStatsCommand): ClearFunctionsStatsResult

    /**
     * The result types for verify and repair come from the out.port package rather than dto. They
     * are the same types that VerifyDecisionTablesSha1UseCase and RepairDecisionTablesSha1UseCase
     * return.
     */
    override fun verifyDecisionTablesSha1(command: VerifyDecisionTablesSha1Command): VerifyDecisionTablesSha1Result

    override fun repairDecisionTablesSha1(command: RepairDecisionTablesSha1Command): RepairDecisionTablesSha1Result
}
