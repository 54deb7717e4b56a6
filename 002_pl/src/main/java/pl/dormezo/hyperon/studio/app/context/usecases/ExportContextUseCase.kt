/*
 * Exports a context by first running the export access check, then turning the command into an
 * ExportContextEvent and returning whatever the export port produces for it, unchanged.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.ExportContextCommand
import pl.dormezo.hyperon.studio.app.context.dto.ExportContextResult
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextEvent
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ExportContextUseCase(
    private val exportContextPort: ExportContextPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportContextCommand, ExportContextResult> {
    override fun handle(input: ExportContextCommand): ExportContextResult {
        // The check comes before the event is built, so the port is reached only after it returns.
        authorizationFacade.checkExportContextAccess()

        val event = ExportContextEvent.from(input)

        return exportContextPort.handle(event)
    }
}
