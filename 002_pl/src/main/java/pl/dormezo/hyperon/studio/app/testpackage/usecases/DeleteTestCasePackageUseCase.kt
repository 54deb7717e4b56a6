/*
 * Deletes a test case package behind an access check. The command becomes a delete event, the
 * event is passed to the delete port, and SUCCESS is returned.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.DeleteTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.DeleteTestCasePackagePort

class DeleteTestCasePackageUseCase(
    private val deleteTestCasePackagePort: DeleteTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<DeleteTestCasePackageCommand, DeleteTestCasePackageResult> {
    override fun handle(input: DeleteTestCasePackageCommand): DeleteTestCasePackageResult {
        // Runs first, so a check that throws prevents the delete event from being built or sent.
        authorizationFacade.checkDeleteTestCasePackageAccess()

        val event = DeleteTestCasePackageEvent.from(input)
        deleteTestCasePackagePort.handle(event)

        // Reached only after the port call returns normally; an exception from the port propagates
        // to the caller instead.
        return DeleteTestCasePackageResult.SUCCESS
    }
}
