/*
 * Updates a test case package after an update access check by sending the command, converted to a
 * port event, to the outbound update port.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.UpdateTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.UpdateTestCasePackagePort

class UpdateTestCasePackageUseCase(
    private val updateTestCasePackagePort: UpdateTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateTestCasePackageCommand, UpdateTestCasePackageResult> {

    override fun handle(input: UpdateTestCasePackageCommand): UpdateTestCasePackageResult {
        authorizationFacade.checkUpdateTestCasePackageAccess()
        // Any value the port returns is discarded. The method reports
        // UpdateTestCasePackageResult.SUCCESS once handle returns without throwing, so failures
        // reach the caller only as exceptions.
        updateTestCasePackagePort.handle(UpdateTestCasePackageEvent.from(input))
        return UpdateTestCasePackageResult.SUCCESS
    }
}
