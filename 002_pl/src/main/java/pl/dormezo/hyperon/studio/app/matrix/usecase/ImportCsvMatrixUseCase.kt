/*
 * Runs a CSV matrix import. It first checks the caller's import access for the matrix code and
 * profile, then builds an event from the command, hands it to the port and returns the port's
 * result unchanged.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.ImportCsvMatrixPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ImportCsvMatrixUseCase(
    private val importCsvMatrixPort: ImportCsvMatrixPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportCsvMatrixCommand, ImportCsvMatrixResult> {
    override fun handle(input: ImportCsvMatrixCommand): ImportCsvMatrixResult {
        // Runs before the event is built, so the port is reached only once this check returns.
        authorizationFacade.checkImportMatrixAccess(input.code, input.profileCode)
        return ImportCsvMatrixEvent.from(input)
            .let(importCsvMatrixPort::handle)
    }
}
