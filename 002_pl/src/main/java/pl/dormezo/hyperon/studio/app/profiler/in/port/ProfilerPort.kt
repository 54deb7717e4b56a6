/*
 * Declares the inbound profiler operations: reading and clearing JDBC usage, decision table,
 * function and domain statistics, and verifying or repairing decision table SHA-1 data. Reads and
 * clears come in pairs, each with its own query and command types. Every clear here returns a
 * result type, whereas the outbound clear handlers for JDBC usage, decision tables and functions
 * in this package return nothing.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.port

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

interface ProfilerPort {

    fun getJdbcUsage(command: GetJdbcUsageQuery): List<GetJdbcUsageResult>

    fun clearJdbcUsage(command: ClearJdbcUsageCommand): ClearJdbcUsageResult

    /**
     * Decision table and function statistics each come back as one aggregate result, while JDBC
     * usage and domain statistics come back as lists.
     */
    fun getDecisionTablesStats(command: GetDecisionTablesStatsQuery): DecisionTablesStatsResult

    fun clearDecisionTablesStats(command: ClearDecisionTablesStatsCommand): ClearDecisionTablesStatsResult

    fun getFunctionsStats(command: GetFunctionsStatsQuery): FunctionsStatsResult

    fun clearFunctionsStats(command: ClearFunctionsStatsCommand): ClearFunctionsStatsResult

    fun getDomainStats(query: GetDomainStatsQuery): List<GetDomainStatsResult>

    fun clearDomainStats(command: ClearDomainStatsCommand): ClearDomainStatsResult

    /**
     * The two SHA-1 results are types from the outbound port package, so the inbound and outbound
     * sides share one result shape.
     */
    fun verifyDecisionTablesSha1(command: VerifyDecisionTablesSha1Command): VerifyDecisionTablesSha1Result

    fun repairDecisionTablesSha1(command: RepairDecisionTablesSha1Command): RepairDecisionTablesSha1Result

}
