/*
 * Identifies the region to delete by its code within a profile; as a data class, two events with
 * the same codes are equal.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionCommand

data class DeleteRegionEvent(
    val regionCode: String,
    val profileCode: String
) {
    companion object {
        /**
         * Passes region before profile, matching the constructor order.
         */
        fun from(command: DeleteRegionCommand): DeleteRegionEvent {
            return DeleteRegionEvent(command.regionCode, command.profileCode)
        }
    }
}
