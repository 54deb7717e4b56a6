/*
 * Holds the profile code, region code and optional description for creating a region, and is built
 * from a CreateRegionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionCommand

class CreateRegionEvent(
        val profileCode: String,
        val regionCode: String,
        val description: String?
) {
    companion object {
        /**
         * Copies the three command fields in constructor order, profile before region.
         */
        fun from(input: CreateRegionCommand): CreateRegionEvent {
            return CreateRegionEvent(input.profileCode, input.regionCode, input.description)
        }
    }
}
