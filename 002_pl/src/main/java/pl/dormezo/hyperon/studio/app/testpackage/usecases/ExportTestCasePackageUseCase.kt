/*
 * Exports a test case package by first passing an access check on the authorization facade, then
 * forwarding the command to the outbound export port and returning the port's result unchanged.
 * The command is converted into a port event before it is sent.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackagePort

class ExportTestCasePackageUseCase(
    private val exportTestCasePackagePort: ExportTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportTestCasePackageCommand, ExportTestCasePackageResult> {

    override fun handle(input: ExportTestCasePackageCommand): ExportTestCasePackageResult {
        // The check runs before the port call, so if it throws, no export event is built or sent.
        authorizationFacade.checkExportTestCasePackageAccess()
        return exportTestCasePackagePort.handle(ExportTestCasePackageEvent.from(input))
    }

}
