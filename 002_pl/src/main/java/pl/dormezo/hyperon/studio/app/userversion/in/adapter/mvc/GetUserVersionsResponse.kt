/*
 * Turns a GetUserVersionsResult into the JSON response for one region by copying its region code
 * and mapping each version into a nested UserVersionResponse.
 */
package pl.dormezo.hyperon.studio.app.userversion.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsResult

data class GetUserVersionsResponse(
    val regionCode: String,
    val versions: List<UserVersionResponse>
) {

    companion object {
        fun from(result: GetUserVersionsResult): GetUserVersionsResponse {
            return GetUserVersionsResponse(
                result.regionCode,
                userVersionResponses(result.versions)
            )
        }

        /**
         * Maps field by field and keeps the input order, so an empty list gives an empty list and
         * a null description stays null.
         */
        private fun userVersionResponses(versions: List<GetUserVersionsResult.UserVersionResult>): List<UserVersionResponse> {
            return versions
                .map { v ->
                    UserVersionResponse(
                        v.number,
                        v.description,
                        v.userActive,
                        v.systemActive
                    )
                }
        }
    }

    /**
     * Nested, so the JSON for each region is a regionCode plus a versions array of these objects.
     */
    data class UserVersionResponse(
        val number: String,
        val description: String?,
        val userActive: Boolean,
        val systemActive: Boolean
    )
}
