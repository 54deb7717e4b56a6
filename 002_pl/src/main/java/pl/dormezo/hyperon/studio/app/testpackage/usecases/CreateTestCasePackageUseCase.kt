/*
 * Creates a test case package behind an access check. The command becomes a create event, the
 * event is handed to the create port, and SUCCESS is returned.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.CreateTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.CreateTestCasePackagePort

class CreateTestCasePackageUseCase(
    private val createTestCasePackagePort: CreateTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<CreateTestCasePackageCommand, CreateTestCasePackageResult> {
    override fun handle(input: CreateTestCasePackageCommand): CreateTestCasePackageResult {
        // Runs before the event is built, so a check that throws stops anything from reaching the
        // port. SUCCESS is returned whenever the port call completes, and any exception from the
        // port propagates to the caller instead.
        authorizationFacade.checkCreateTestCasePackageAccess()

        val event = CreateTestCasePackageEvent.from(input)
        createTestCasePackagePort.handle(event)

        return CreateTestCasePackageResult.SUCCESS
    }
}
