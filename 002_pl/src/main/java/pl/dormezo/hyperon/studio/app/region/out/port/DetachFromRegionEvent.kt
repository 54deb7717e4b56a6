/*
 * Describes detaching elements of one ElementType, picked by their codes, within a profile. Unlike
 * the attach event it carries no region or versions, and it is built from a
 * DetachFromRegionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionCommand
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class DetachFromRegionEvent(
    val type: ElementType,
    val codes: Set<String>,
    val profileCode: String
) {
    companion object {
        /**
         * Copies the type, codes and profile from the command unchanged.
         */
        fun from(command: DetachFromRegionCommand): DetachFromRegionEvent {
            return DetachFromRegionEvent(command.type, command.codes, command.profileCode)
        }
    }
}
