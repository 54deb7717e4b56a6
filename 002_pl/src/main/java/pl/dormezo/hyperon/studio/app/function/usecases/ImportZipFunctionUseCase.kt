/*
 * Imports several functions from a zip archive after an import access check. The command is turned
 * into a port event and the port's result is returned unchanged, so reading and storing the
 * archive's functions happens behind ImportMultipleFunctionsZipPort.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipCommand
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipResult
import pl.dormezo.hyperon.studio.app.function.out.port.ImportMultipleFunctionsZipEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ImportMultipleFunctionsZipPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ImportZipFunctionUseCase(
    private val importMultipleFunctionsZipPort: ImportMultipleFunctionsZipPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportMultipleFunctionsZipCommand, ImportMultipleFunctionsZipResult> {

    override fun handle(input: ImportMultipleFunctionsZipCommand): ImportMultipleFunctionsZipResult {
        // Checked before the event is built, so no import work starts ahead of the access check.
        authorizationFacade.checkImportFunctionsAccess()

        val event = ImportMultipleFunctionsZipEvent.from(input)
        return importMultipleFunctionsZipPort.handle(event)

    }

}
