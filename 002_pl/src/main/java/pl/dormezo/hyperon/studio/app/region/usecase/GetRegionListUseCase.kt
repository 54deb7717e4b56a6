/*
 * Lists the regions visible to a profile and pairs each with the number of the version that
 * profile has marked active. After the access check, the profile code alone forms the port query.
 * User versions are then loaded once and searched for each region, and all results share one
 * timestamp.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionListQuery
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionListResult
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListEvent
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsEvent
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.UserRegionView
import pl.dormezo.hyperon.studio.domain.region.Region

class GetRegionListUseCase(
    private val getRegionListPort: GetRegionListPort,
    private val getUserVersionsPort: GetUserVersionsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetRegionListQuery, List<GetRegionListResult>> {

    override fun handle(input: GetRegionListQuery) =
        input
            .run {
                // apply hands back profileCode itself, so the next step receives the string rather
                // than the query.
                profileCode.apply { authorizationFacade.checkGetRegionsAccess(profileCode) }
            }
            .run {
                GetRegionListEvent(this).let(getRegionListPort::handle)
            }
            .run {
                createResults(input.profileCode, this)
            }

    private fun createResults(profileCode: String, regions: List<Region>): List<GetRegionListResult> {
        // Taken once, so every result in the list carries the same moment.
        val now = LocalDateTime.now()
        val userVersions = getUserVersions(profileCode)

        return regions.map { createResult(it, userVersions, now) }
    }

    private fun getUserVersions(profileCode: String): List<UserRegionView> =
        GetUserVersionsEvent(profileCode).let(getUserVersionsPort::handle)

    private fun createResult(
        region: Region,
        userVersions: List<UserRegionView>,
        now: LocalDateTime
    ): GetRegionListResult = GetRegionListResult.from(
        region,
        getUserActiveVersion(userVersions, region.code),
        now
    )

    /**
     * first throws NoSuchElementException if no view matches regionCode or the matching view has
     * no version with userActive set; e.g. versions 1 (not active) and 2 (active) yield "2".
     */
    private fun getUserActiveVersion(userVersions: List<UserRegionView>, regionCode: String): String =
        userVersions
            .first { regionCode == it.regionCode }
            .let { it.versions.first(UserRegionView.UserVersionView::userActive) }
            .let { it.number }
}
