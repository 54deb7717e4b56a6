/*
 * Sets out the profiler operations as an interface carrying only OpenAPI documentation. @Tag
 * groups them under "Profiler", and each @Operation gives one operation's summary. The HTTP routes
 * are declared on the implementing controller, so a new operation needs both a method here and a
 * mapped override there.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

@Tag(name = "Profiler")
interface ProfilerRestApi {

    /**
     * This operation and getDomainStats return lists, while every other operation returns a single
     * response object.
     */
    @Operation(summary = "Returns jdbc usage statistics")
    fun getJdbcUsage(): List<GetJdbcUsageResponse>

    @Operation(summary = "Clears jdbc usage statistics")
    fun clearJdbcUsage(): ClearJdbcUsageResponse

    @Operation(summary = "Returns decision tables statistics")
    fun getDecisionTablesStats(): GetDecisionTablesStatsResponse

    @Operation(summary = "Clears decision tables statistics")
    fun clearDecisionTablesStats(): ClearDecisionTablesStatsResponse

    @Operation(summary = "Returns functions statistics")
    fun getFunctionsStats(): GetFunctionsStatsResponse

    @Operation(summary = "Clears functions statistics")
    fun clearFunctionsStats(): ClearFunctionsStatsResponse

    @Operation(summary = "Returns domain statistics")
    fun getDomainStats(): List<GetDomainStatsResponse>

    @Operation(summary = "Clears domain statistics")
    fun clearDomainStats(): ClearDomainStatsResponse

    /**
     * Verification reports counts only, while its repair counterpart below shares the same
     * four-count response shape.
     */
    @Operation(summary = "Verifies decision tables sha1")
    fun verifyDecisionTablesSha1(): VerifyDecisionTablesSha1Response

    @Operation(summary = "Repairs decision tables sha1")
    fun repairDecisionTablesSha1(): RepairDecisionTablesSha1Response

}
