/*
 * Loads one region of a profile, together with its versions and schedule, and maps them into the
 * domain Region. handle looks the region up by code and profile, throwing RegionNotFoundException
 * when it is absent. It then fetches versions by region id, pairing each with its usage statistic,
 * and schedule entries, collecting each into a set. The work runs in a read-only transaction under
 * the SessionBinder annotation. The class is declared open so that Spring proxies can subclass it.
 */
package pl.dormezo.hyperon.studio.adapter.region

import org.springframework.transaction.annotation.Transactional

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.region.RegionMapper.toRegion
import pl.dormezo.hyperon.studio.adapter.region.RegionMapper.toRegionTimeline
import pl.dormezo.hyperon.studio.adapter.region.RegionMapper.toRegionVersion
import pl.dormezo.hyperon.studio.app.exception.RegionNotFoundException
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionPort
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.hyperon.studio.domain.region.Region

@OpenForAspect
internal open class GetRegionAdapter(
        private val regionServiceWrapper: RegionServiceWrapper,
        private val domainElementServiceWrapper: DomainElementServiceWrapper,
        private val functionManagerWrapper: FunctionManagerWrapper,
        private val parameterManagerWrapper: ParameterManagerWrapper
) : GetRegionPort {

    @SessionBinder
    @Transactional(readOnly = true)
    override fun handle(event: GetRegionEvent): Region {
        val region = findRegionOrThrow(event.regionCode, event.profileCode)
        // A new provider is built on every call and asked once per version, with the event's
        // profile code.
        val statisticProvider = getRegionVersionStatisticsProvider()
        // A null version list becomes an empty set. Building a set collapses mapped versions that
        // compare equal.
        val versions = regionServiceWrapper.getVersionsForRegion(region.id)
                ?.map { toRegionVersion(it, statisticProvider.getUsageStatistic(it, event.profileCode)) }
                ?.toSet() ?: setOf()

        // A null schedule is handled the same way and becomes an empty set.
        val schedules = regionServiceWrapper.getRegionSchedule(region.id)
                ?.map { toRegionTimeline(it) }
                ?.toSet() ?: setOf()

        return toRegion(region, versions, schedules)
    }

    /**
     * A null lookup becomes an exception carrying both codes, so handle never continues without a
     * region.
     */
    private fun findRegionOrThrow(regionCode: String, profileCode: String) =
            regionServiceWrapper.getRegion(regionCode, profileCode) ?: throw RegionNotFoundException(regionCode, profileCode)

    private fun getRegionVersionStatisticsProvider() = RegionVersionStatisticProvider(
        domainElementServiceWrapper,
        functionManagerWrapper,
        parameterManagerWrapper
    )
}
