/*
 * Fetches one region for a profile and adds the number of the version that profile has active for
 * that region, plus the current time. The access check runs before the port lookup. The user
 * versions are then loaded for the profile and searched by the query's region code, not by the
 * returned region's code.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionQuery
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsEvent
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.UserRegionView
import pl.dormezo.hyperon.studio.domain.region.Region

class GetRegionUseCase(
    private val getRegionPort: GetRegionPort,
    private val getUserVersionsPort: GetUserVersionsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetRegionQuery, GetRegionResult> {

    override fun handle(input: GetRegionQuery) =
        input
            .apply { authorizationFacade.checkGetRegionAccess(profileCode) }
            .run {
                GetRegionEvent.from(this).let(getRegionPort::handle)
            }
            .run {
                createResult(this, input)
            }

    private fun createResult(region: Region, input: GetRegionQuery) =
        getUserActiveVersion(input.profileCode, input.regionCode)
            .let {
                GetRegionResult.from(region, it, LocalDateTime.now())
            }

    /**
     * Loads every user version view for the profile and passes them to the overload below for the
     * search.
     */
    private fun getUserActiveVersion(profileCode: String, regionCode: String): String =
        GetUserVersionsEvent(profileCode)
            .let(getUserVersionsPort::handle)
            .let {
                getUserActiveVersion(it, regionCode)
            }

    /**
     * Takes the first view for the region and its first userActive version; first throws
     * NoSuchElementException when either is missing.
     */
    private fun getUserActiveVersion(userVersions: List<UserRegionView>, regionCode: String): String =
        userVersions
            .first { regionCode == it.regionCode }
            .let { it.versions.first(UserRegionView.UserVersionView::userActive) }
            .let { it.number }
}
