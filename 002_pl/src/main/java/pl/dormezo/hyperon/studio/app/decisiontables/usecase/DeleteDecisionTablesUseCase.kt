/*
 * Deletes a batch of decision tables for one profile. It first checks that the caller may delete
 * those codes, then sends a single event carrying all the codes to the output port, and reports
 * success.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import javax.transaction.Transactional

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DeleteDecisionTablesCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DeleteDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DeleteDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DeleteDecisionTablePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal open class DeleteDecisionTablesUseCase(
    private val deleteDecisionTablePort: DeleteDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<DeleteDecisionTablesCommand, DeleteDecisionTablesResult> {

    @Transactional
    override fun handle(input: DeleteDecisionTablesCommand): DeleteDecisionTablesResult {
        // The check runs before the event is built, so a denied request never reaches the port.
        authorizationFacade.checkDeleteDecisionTablesAccess(input.codes, input.profileCode)
        val event = DeleteDecisionTableEvent(input.codes, input.profileCode)
        deleteDecisionTablePort.handle(event)
        // SUCCESS is the only value returned; if the check or the port throws, the exception
        // leaves handle and no result is produced.
        return DeleteDecisionTablesResult.SUCCESS
    }
}
