/*
 * Lists the profile's regions through RegionServiceWrapper and converts each one with
 * RegionMapper, fetching its schedule by region id as it goes.
 */
package pl.dormezo.hyperon.studio.adapter.region

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListEvent
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListPort
import pl.dormezo.hyperon.studio.domain.region.Region

/**
 * The regions of the profile, each with its versions and timeline.
 */
internal open class GetRegionListAdapter(
        private val regionServiceWrapper: RegionServiceWrapper
) : GetRegionListPort {

    /**
     * The whole listing, including one schedule query per region, runs in one read-only
     * transaction; because the class is open, Spring can proxy it to apply this.
     */
    @Transactional(readOnly = true)
    override fun handle(event: GetRegionListEvent): List<Region> =
            regionServiceWrapper.getAllRegions(event.profileCode)
                    .map { RegionMapper.toRegion(it, regionServiceWrapper.getRegionSchedule(it.id)) }
}
