/*
 * Returns a profile's user versions as views by fetching them through the region wrapper and
 * converting each entry with UserVersionsMapper.
 */
package pl.dormezo.hyperon.studio.adapter.userversion

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsEvent
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.UserRegionView

class GetUserVersionsAdapter(
    private val regionServiceWrapper: RegionServiceWrapper
) : GetUserVersionsPort {

    override fun handle(event: GetUserVersionsEvent): List<UserRegionView> {
        // The output has one view per wrapper entry, in the same order; an empty list from the
        // wrapper gives an empty result.
        return regionServiceWrapper.getUserVersions(event.profileCode).map(UserVersionsMapper::mapUserVersions)
    }

}
