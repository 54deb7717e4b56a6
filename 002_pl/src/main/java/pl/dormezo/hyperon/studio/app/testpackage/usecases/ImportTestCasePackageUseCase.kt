/*
 * Imports a test case package. The caller must pass the import access check, after which
 * ImportTestCasePackageEvent.from converts the command and the outbound import port receives it.
 * The port's result is returned directly.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ImportTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ImportTestCasePackagePort

class ImportTestCasePackageUseCase(
    private val importTestCasePackagePort: ImportTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportTestCasePackageCommand, ImportTestCasePackageResult> {

    override fun handle(input: ImportTestCasePackageCommand): ImportTestCasePackageResult {
        // If this check throws, the import event is never created or sent to the port.
        authorizationFacade.checkImportTestCasePackageAccess()
        return importTestCasePackagePort.handle(
            ImportTestCasePackageEvent.from(input)
        )
    }

}
