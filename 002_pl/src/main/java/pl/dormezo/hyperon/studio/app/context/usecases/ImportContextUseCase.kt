/*
 * Imports a context. It checks import access for the command's profile code, converts the command
 * into an ImportContextEvent, hands that to the import port, and returns SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.ImportContextCommand
import pl.dormezo.hyperon.studio.app.context.dto.ImportContextResult
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextEvent
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ImportContextUseCase(
    private val importContextPort: ImportContextPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportContextCommand, ImportContextResult> {
    override fun handle(input: ImportContextCommand): ImportContextResult {
        authorizationFacade.checkImportContextAccess(input.profileCode)

        val event = ImportContextEvent.from(input)

        // Nothing from the port is used; SUCCESS follows whenever this call completes without
        // throwing.
        importContextPort.handle(event)

        return ImportContextResult.SUCCESS
    }
}
