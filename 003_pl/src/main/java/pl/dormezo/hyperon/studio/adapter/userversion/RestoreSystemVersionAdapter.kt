/*
 * Handles a restore-system-version event by delegating to the region wrapper; the event's contents
 * are never read, so every event triggers the same restore.
 */
package pl.dormezo.hyperon.studio.adapter.userversion

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.userversion.out.port.RestoreSystemVersionEvent
import pl.dormezo.hyperon.studio.app.userversion.out.port.RestoreSystemVersionPort

class RestoreSystemVersionAdapter(
    private val regionServiceWrapper: RegionServiceWrapper
) : RestoreSystemVersionPort {

    override fun handle(event: RestoreSystemVersionEvent) {
        regionServiceWrapper.restoreSystemVersion()
    }
}
