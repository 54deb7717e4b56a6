/*
 * Restores a decision table from a historical event within one transaction. It checks the restore
 * right, passes the code, event id and profile to the restore port, and reports SUCCESS. The class
 * is open, and handle as an override is open too, which proxy-based transaction interception needs
 * in order to wrap the method.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import javax.transaction.Transactional

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RestoreHistoricalDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RestoreHistoricalDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RestoreHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RestoreHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

open class RestoreHistoricalDecisionTableUseCase(
    private val authorizationFacade: AuthorizationFacade,
    private val restoreHistoricalDecisionTablePort: RestoreHistoricalDecisionTablePort
) : UseCase<RestoreHistoricalDecisionTableCommand, RestoreHistoricalDecisionTableResult> {

    /**
     * A runtime exception from the port call marks the transaction for rollback under
     * javax.transaction.Transactional's default rules.
     */
    @Transactional
    override fun handle(input: RestoreHistoricalDecisionTableCommand): RestoreHistoricalDecisionTableResult {
        // Unlike the other use cases, this check takes no code or profile, so it is not tied to a
        // particular table.
        checkAccess()
        restoreHistoricalDecisionTablePort.handle(
            RestoreHistoricalDecisionTableEvent(
                input.code,
                input.eventId,
                input.profileCode
            )
        )
        // Reached only when the port returns without throwing.
        return RestoreHistoricalDecisionTableResult(Status.SUCCESS)
    }

    private fun checkAccess() {
        authorizationFacade.checkRestoreHistoricalDecisionTableAccess()
    }
}
