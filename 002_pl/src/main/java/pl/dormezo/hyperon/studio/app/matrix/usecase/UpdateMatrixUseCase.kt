/*
 * Applies a matrix update to a decision table: it checks access for the table and profile, loads
 * the table, validates the command against it, then sends an update event to the port. A
 * validation error raises BusinessValidationException, so no update event is sent for a failing
 * command.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.UpdateMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.usecase.validator.UpdateMatrixValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

public class UpdateMatrixUseCase(
    private val getDecisionTablePort: GetDecisionTablePort,
    private val updateMatrixPort: UpdateMatrixPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<UpdateMatrixCommand, UpdateMatrixResult> {
    override fun handle(input: UpdateMatrixCommand): UpdateMatrixResult {
        authorizationFacade.checkUpdateMatrixAccess(input.decisionTableCode, input.profileCode)

        val getDecisionTableEvent = GetDecisionTableEvent(input.decisionTableCode, input.profileCode)
        val decisionTable = getDecisionTablePort.handle(getDecisionTableEvent)

        // Validation needs the loaded table, so it runs after the fetch and before the update
        // event is built.
        validate(input, decisionTable)

        val updateMatrixEvent = UpdateMatrixEvent.from(input, decisionTable)
        updateMatrixPort.handle(updateMatrixEvent)

        // Success is returned only when every earlier step returns without throwing.
        return UpdateMatrixResult(Status.SUCCESS)
    }

    private fun validate(input: UpdateMatrixCommand, decisionTable: DecisionTable) {
        val validationMetadata = UpdateMatrixValidator(input, decisionTable).validate()
        // Only metadata that reports an error throws; otherwise validation lets the update go
        // ahead.
        if (validationMetadata.isError())
            throw BusinessValidationException(validationMetadata)
    }
}
