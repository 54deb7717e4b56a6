/*
 * Extracts the decision tables picked by code. handle checks access, fetches the listing rows for
 * the command, keeps the ids of rows whose code is in input.codes, and passes those ids to the
 * extract port, wrapping its answer in ExtractDecisionTableResult.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExtractDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExtractDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableListingRow

/**
 * Use case class for extracting the decision tables selected by code.
 */
class ExtractDecisionTableUseCase(
    private val getDecisionTableListPort: GetDecisionTableListPort,
    private val extractDecisionTablePort: ExtractDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExtractDecisionTableCommand, ExtractDecisionTableResult> {
    
    override fun handle(input: ExtractDecisionTableCommand): ExtractDecisionTableResult {
        authorizationFacade.checkExtractDecisionTablesAccess()
        val decisionTables: List<DecisionTableListingRow> = getDecisionTableListPort.handle(GetDecisionTableListEvent.from(input))
        // Requested codes with no matching row are ignored, and if none match the port gets an
        // empty list. Codes [A, C] against rows A(1), B(2) give [1]. The ids follow row order, not
        // the order of input.codes.
        val selectedIds = decisionTables.filter { input.codes.contains(it.code) }.map { it.id }
        return extractDecisionTablePort.handle(ExtractDecisionTableEvent(selectedIds))
            .let { ExtractDecisionTableResult(it) }
    }
}
