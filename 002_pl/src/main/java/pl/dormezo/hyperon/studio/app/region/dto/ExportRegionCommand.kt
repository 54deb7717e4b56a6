package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.region.out.port.ExportRegionEvent

/**
 * Command to export regions of a profile.
 */
data class ExportRegionCommand(
    val profileCode: String,
) {
    /**
     * The event carries only the profile code, as the command does.
     */
    fun toEvent(): ExportRegionEvent {
        return ExportRegionEvent(profileCode)
    }
}
