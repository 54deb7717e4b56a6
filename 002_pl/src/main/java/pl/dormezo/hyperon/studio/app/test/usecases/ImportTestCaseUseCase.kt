/*
 * Imports a test case: after the access check, the command's input and profile code are packed
 * into an ImportTestCaseEvent for the import port.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.ImportTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.ImportTestCasePort

class ImportTestCaseUseCase(
    private val importTestCasePort: ImportTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportTestCaseCommand, ImportTestCaseResult> {

    override fun handle(input: ImportTestCaseCommand): ImportTestCaseResult {
        authorizationFacade.checkImportTestCaseAccess()
        val event = ImportTestCaseEvent(input.input, input.profileCode)
        // The port already returns an ImportTestCaseResult, so it is handed back without any
        // mapping.
        return importTestCasePort.handle(event)
    }
}
