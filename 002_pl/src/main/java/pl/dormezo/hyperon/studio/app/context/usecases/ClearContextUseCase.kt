/*
 * Clears the context for one profile. It checks access for the query's profile code, wraps that
 * code in a clear event for the outbound port and then reports success.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.ClearContextQuery
import pl.dormezo.hyperon.studio.app.context.dto.ClearContextResult
import pl.dormezo.hyperon.studio.app.context.out.port.ClearContextEvent
import pl.dormezo.hyperon.studio.app.context.out.port.ClearContextPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ClearContextUseCase(
    private val clearContextPort: ClearContextPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ClearContextQuery, ClearContextResult> {
    override fun handle(input: ClearContextQuery): ClearContextResult {
        // The access check runs first, so the port is reached only if this call returns.
        authorizationFacade.checkClearContextAccess(input.profileCode)
        val clearContextEvent = ClearContextEvent(
            profileCode = input.profileCode
        )
        clearContextPort.handle(clearContextEvent)
        // SUCCESS is returned on every path that finishes; any failure reaches the caller only as
        // an exception from the check or the port.
        return ClearContextResult.SUCCESS
    }
}
