/*
 * Opens a decision table for a profile and returns its details. It runs an access check for the
 * code and profile, sends an open event through one port, then reads the table through a second
 * port. The domain object that comes back is mapped into the result. The read comes after the open
 * step, so the result is built from whatever the get port returns once opening has been handed
 * off.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.OpenDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.OpenDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.OpenDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.OpenDecisionTablePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

class OpenDecisionTableUseCase(
    private val openDecisionTablePort: OpenDecisionTablePort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<OpenDecisionTableCommand, OpenDecisionTableResult> {
    override fun handle(input: OpenDecisionTableCommand): OpenDecisionTableResult {
        // Runs before either port is called, with the same code and profile that both events use.
        authorizationFacade.checkOpenDecisionTableAccess(input.code, input.profileCode)
        val openEvent = OpenDecisionTableEvent(input.code, input.profileCode)
        openDecisionTablePort.handle(openEvent)
        // Built from the open event's fields rather than the input, so both ports address the same
        // code and profile pair.
        val getEvent = GetDecisionTableEvent(openEvent.code, openEvent.profileCode)
        return getDecisionTablePort.handle(getEvent).toResult()
    }

    /**
     * Arguments are positional except tags, so their order must match OpenDecisionTableResult's
     * constructor; reordering fields there would silently swap values here.
     */
    private fun DecisionTable.toResult(): OpenDecisionTableResult = OpenDecisionTableResult(
        code,
        name,
        description,
        matchRequired,
        distinct,
        inMemory,
        externalSource,
        lastUpdate,
        input,
        output,
        alias,
        masterName,
        aliasNames,
        tags = tags
    )
}
