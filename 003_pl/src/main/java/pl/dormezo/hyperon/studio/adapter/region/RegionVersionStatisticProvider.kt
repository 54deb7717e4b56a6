/*
 * Gathers usage counts for one region version from three wrappers and packs them into a single
 * Statistic. The three lookups run one after another, and none of them uses another's result.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.domain.region.Statistic
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto

class RegionVersionStatisticProvider(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val functionManagerWrapper: FunctionManagerWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper
) {
    /**
     * Domain elements are counted by the version's id alone. Decision tables and functions are
     * counted by profile code plus the version's region code and number, so the DTO needs both its
     * id and its code-and-number pair filled in.
     */
    fun getUsageStatistic(regionVersion: RegionVersionDto, profileCode: String): Statistic {
        val domainCountUsedByRegionVersion = domainElementServiceWrapper.count(regionVersion.id)
        val decisionTablesUsedRegionVersion =
            parameterManagerWrapper.count(profileCode, regionVersion.regionCode, regionVersion.number)
        val functionsUsedRegionVersion =
            functionManagerWrapper.count(profileCode, regionVersion.regionCode, regionVersion.number)

        // The decision table count goes to parameters, the function count to functions.
        return Statistic(
            domainElements = domainCountUsedByRegionVersion,
            parameters = decisionTablesUsedRegionVersion,
            functions = functionsUsedRegionVersion,
        )
    }
}
