/*
 * Exports the decision table list: handle runs the list-export access check on the facade, then
 * converts the query with toEvent and returns the port's result unchanged.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * Use case class for exporting a list of decision tables.
 */
class ExportDecisionTableListUseCase(
    private val exportDecisionTableListPort: ExportDecisionTableListPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportDecisionTableListQuery, ExportDecisionTableListResult> {
    
    override fun handle(input: ExportDecisionTableListQuery): ExportDecisionTableListResult {
        // The check comes first, so the export port is reached only after the facade returns
        // normally.
        authorizationFacade.checkExportDecisionTablesAccess()
        return exportDecisionTableListPort.handle(input.toEvent())
    }
}
