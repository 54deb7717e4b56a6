/*
 * Lists grants. It runs the read access check, sends an empty GetAllGrantsEvent to the outbound
 * port, and returns the port's list unchanged. No filtering or sorting happens here.
 */
package pl.dormezo.hyperon.studio.app.grant.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.grant.dto.GetAllGrantsQuery
import pl.dormezo.hyperon.studio.app.grant.out.port.GetAllGrantsEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.GetAllGrantsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.grant.Grant

class GetAllGrantsUseCase(
    private val getAllGrantsPort: GetAllGrantsPort,
    private val authorizationFacade: AuthorizationFacade
): UseCase<GetAllGrantsQuery, List<Grant>> {

    override fun handle(input: GetAllGrantsQuery): List<Grant> {
        // Comes first, so the port is queried only after this check returns.
        authorizationFacade.checkGetGrantsAccess()

        // The query's contents are never read, so every query yields the same empty event.
        val event = input
            .let { GetAllGrantsEvent() }

        return getAllGrantsPort.handle(event)
    }
}
