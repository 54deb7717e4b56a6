/*
 * Describes attaching elements of one ElementType, picked by their codes, to a region within a
 * profile, along with a set of version numbers. The companion's from builds the event directly out
 * of an AttachToRegionCommand, so adding a field here means adding it to that command too.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionCommand
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class AttachToRegionEvent(
    val type: ElementType,
    val codes: Set<String>,
    val regionCode: String,
    val versionsNumbers: Set<String>,
    val profileCode: String
) {
    enum class Type {
        DECISION_TABLE, FUNCTION, DOMAIN
    }
    companion object {
        /**
         * Passes each command field to the constructor in the same order; only versions changes
         * name, becoming versionsNumbers.
         */
        fun from(command: AttachToRegionCommand): AttachToRegionEvent {
            return AttachToRegionEvent(
                command.type,
                command.codes,
                command.regionCode,
                command.versions,
                command.profileCode
            )
        }
    }
}
