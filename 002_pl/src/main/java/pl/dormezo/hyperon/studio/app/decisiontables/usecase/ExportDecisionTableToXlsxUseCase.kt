/*
 * Exports one decision table to XLSX: handle runs the single-table export check, sends the
 * command's event to the export port, and copies the file name and bytes from the port's answer
 * into an ExportDecisionTableResult.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableToXlsxPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * Use case class for exporting a decision table to XLSX format.
 */
class ExportDecisionTableToXlsxUseCase(
    private val exportDecisionTablePort: ExportDecisionTableToXlsxPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportDecisionTableCommand, ExportDecisionTableResult> {
    
    override fun handle(input: ExportDecisionTableCommand): ExportDecisionTableResult {
        authorizationFacade.checkExportDecisionTableAccess()
        // Only fileName and bytes are carried over into the result.
        return exportDecisionTablePort.handle(input.toEvent()).let {
            ExportDecisionTableResult(
                it.fileName,
                it.bytes
            )
        }
    }
}
