/*
 * Applies a version change requested by an event: it looks the version up by number, region and
 * profile through the region wrapper, throws a version-not-found error if there is none, and
 * otherwise switches to that version and reloads the cache.
 */
package pl.dormezo.hyperon.studio.adapter.userversion

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.userversion.out.port.ChangeUserVersionEvent
import pl.dormezo.hyperon.studio.app.userversion.out.port.ChangeUserVersionViewPort

class ChangeUserVersionViewAdapter(
    private val regionServiceWrapper: RegionServiceWrapper
) : ChangeUserVersionViewPort {

    override fun handle(event: ChangeUserVersionEvent) {
        val userVersion = regionServiceWrapper.findVersion(event.versionNumber, event.regionCode, event.profileCode)
            ?: throw NoDedicatedStudioException(
                "Version with number: ${event.versionNumber} not found for profile ${event.profileCode}",
                MessageCode.VERSION_NOT_FOUND, event.versionNumber, event.profileCode)

        regionServiceWrapper.change(userVersion)
        // The reload runs only after the change succeeds; a failed lookup throws before either
        // call, so nothing is changed.
        regionServiceWrapper.reloadCache()
    }
}
