/*
 * Updates a decision table and, for tables flagged as external-source but not in memory, rewrites
 * their external source. After an access check on the table code and profile, it builds an update
 * event with a level-code supplier derived from the same table and sends it to the update port. It
 * then reads the stored external source and writes it back with the same queries and datasource,
 * but with false and null in the last two constructor slots. The external-source step always
 * follows the table update.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdateDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdatedLevelCodeSupplier
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourceEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourcePort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourceEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourcePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

class UpdateDecisionTableUseCase(
    private val updateDecisionTablePort: UpdateDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade,
    private val getExternalSourcePort: GetExternalSourcePort,
    private val updateExternalSourcePort: UpdateExternalSourcePort
) : UseCase<UpdateDecisionTableCommand, UpdateDecisionTableResult> {
    override fun handle(input: UpdateDecisionTableCommand): UpdateDecisionTableResult {
        authorizationFacade.checkUpdateDecisionTableAccess(input.decisionTable.code, input.profileCode)
        // UpdatedLevelCodeSupplier.from receives the same decisionTable that the event is built
        // from.
        val event = UpdateDecisionTableEvent.from(input, UpdatedLevelCodeSupplier.from(input.decisionTable))
        updateDecisionTablePort.handle(event)
        // No @Transactional here, so if this step throws, the table update has already been passed
        // to its port.
        clearAutoRefreshInExternalSourceWhenNonMemory(input)
        return UpdateDecisionTableResult.SUCCESS
    }

    private fun clearAutoRefreshInExternalSourceWhenNonMemory(input: UpdateDecisionTableCommand) {
        // Example: externalSource true and inMemory false triggers the rewrite. externalSource
        // true with inMemory true, or externalSource false, skips it.
        if (input.decisionTable.externalSource && !input.decisionTable.inMemory) {
            val externalSource = getExternalSourcePort.handle(
                GetExternalSourceEvent(input.decisionTable.code, input.profileCode)
            )
            val updateExternalSourceEvent = UpdateExternalSourceEvent(
                input.decisionTable.code,
                input.profileCode,
                ExternalSource(
                    externalSource.inMemoryQuery,
                    externalSource.nonMemoryQuery,
                    externalSource.datasource,
                    false,
                    null
                )
            )
            updateExternalSourcePort.handle(updateExternalSourceEvent)
        }
    }
}
