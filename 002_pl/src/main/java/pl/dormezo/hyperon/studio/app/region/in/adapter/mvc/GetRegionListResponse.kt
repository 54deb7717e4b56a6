/*
 * Holds one region as the MVC region list reports it, copying the code, description and the
 * system, user and timeline versions from the use case result.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.region.dto.GetRegionListResult

data class GetRegionListResponse(
    val code: String,
    val description: String?,
    val systemActiveVersion: String?,
    val userActiveVersion: String,
    val timelineVersion: String?
) {
    companion object {
        /**
         * Copies field by field, so a null description, system version or timeline version in the
         * result stays null in the reply.
         */
        fun from(result: GetRegionListResult) = GetRegionListResponse(
            code = result.code,
            description = result.description,
            systemActiveVersion = result.systemActiveVersion,
            userActiveVersion = result.userActiveVersion,
            timelineVersion = result.timelineVersion
        )
    }
}
