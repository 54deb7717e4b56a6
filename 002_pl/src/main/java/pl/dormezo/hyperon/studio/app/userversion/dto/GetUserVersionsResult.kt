/*
 * Maps the outbound UserRegionView into an application-layer result. It copies the region code and
 * every field of each version one to one.
 */
package pl.dormezo.hyperon.studio.app.userversion.dto

import pl.dormezo.hyperon.studio.app.userversion.out.port.UserRegionView

data class GetUserVersionsResult(
    val regionCode: String,
    val versions: List<UserVersionResult>
) {
    data class UserVersionResult(
        val number: String,
        val description: String?,
        val userActive: Boolean,
        val systemActive: Boolean
    )
    companion object {
        /**
         * Keeps the order and count of the view's versions, so an empty version list yields a
         * result with no versions.
         */
        fun from(versionsView: UserRegionView) =
            GetUserVersionsResult(
                versionsView.regionCode,
                versionsView.versions.userVersionResults()
            )

        /**
         * Private, so it can only be reached through from. The description stays nullable, as it
         * is in the view.
         */
        private fun List<UserRegionView.UserVersionView>.userVersionResults() =
            map { versionView ->
                UserVersionResult(
                    versionView.number,
                    versionView.description,
                    versionView.userActive,
                    versionView.systemActive
                )
            }
    }
}
