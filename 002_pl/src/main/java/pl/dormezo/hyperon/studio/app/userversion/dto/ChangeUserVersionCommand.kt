/*
 * Carries a version number, a region code and a profile code, and converts them into the outbound
 * change event.
 */
package pl.dormezo.hyperon.studio.app.userversion.dto

import pl.dormezo.hyperon.studio.app.userversion.out.port.ChangeUserVersionEvent

data class ChangeUserVersionCommand(
    val versionNumber: String,
    val regionCode: String,
    val profileCode: String,
) {
    /**
     * Passes its fields by position, so the event's constructor order must stay versionNumber,
     * regionCode, profileCode.
     */
    fun toEvent() = ChangeUserVersionEvent(versionNumber, regionCode, profileCode)
}
