/*
 * Lists a profile's user versions. It first checks read access for the query's profile code, then
 * asks the list port with an event that holds only that code. Each region view the port returns is
 * converted into one result.
 */
package pl.dormezo.hyperon.studio.app.userversion.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsQuery
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsResult
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsEvent
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort

class GetUserVersionsUseCase(
    private val getUserVersionsPort: GetUserVersionsPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetUserVersionsQuery, List<GetUserVersionsResult>> {

    override fun handle(input: GetUserVersionsQuery): List<GetUserVersionsResult> {

        authorizationFacade.checkGetUserVersionsAccess(input.profileCode)

        // Mapping keeps the port's order and count, so an empty port list gives an empty result.
        return getUserVersionsPort.handle(GetUserVersionsEvent(input.profileCode)).map { GetUserVersionsResult.from(it) }
    }
}
