/*
 * Converts region-versions DTOs into UserRegionView: the region code is kept, and each version
 * becomes a UserVersionView with its number, description and two active flags, in the original
 * order.
 */
package pl.dormezo.hyperon.studio.adapter.userversion

import pl.dormezo.hyperon.studio.app.userversion.out.port.UserRegionView
import pl.dormezo.mpp.mp.service.region.UserRegionVersionsDto
import pl.dormezo.mpp.mp.service.region.UserVersionDto

object UserVersionsMapper {

    fun mapUserVersions(userVersions: UserRegionVersionsDto): UserRegionView =
        UserRegionView(userVersions.regionCode, userVersions.versions.map(::mapVersion))

    private fun mapVersion(version: UserVersionDto): UserRegionView.UserVersionView =
        UserRegionView.UserVersionView(
            version.number, version.description, version.isUserActiveVersion, version.isActive)
}
