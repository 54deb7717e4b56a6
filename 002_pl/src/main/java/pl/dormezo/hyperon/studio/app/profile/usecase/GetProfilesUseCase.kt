/*
 * Returns all profiles by checking read access and then asking the port for the full list. The
 * query object is not used to filter anything here, and the port's output is converted by
 * GetProfilesResult.from.
 */
package pl.dormezo.hyperon.studio.app.profile.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesQuery
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesResult
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetProfilesUseCase(
    private val getProfilesPort: GetProfilesPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetProfilesQuery, GetProfilesResult> {
    override fun handle(input: GetProfilesQuery): GetProfilesResult {
        // Check authorization first
        authorizationFacade.checkGetProfilesAccess()
        // Get all profiles
        val profiles = getProfilesPort.handle()
        return GetProfilesResult.from(profiles)
    }
}
