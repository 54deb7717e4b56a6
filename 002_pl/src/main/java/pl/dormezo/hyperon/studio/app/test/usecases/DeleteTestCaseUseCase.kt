/*
 * Deletes a test case: after the access check, the command is turned into an event and handed to
 * the delete port, and a fixed success result comes back.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.DeleteTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.DeleteTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.DeleteTestCasePort

class DeleteTestCaseUseCase(
    private val deleteTestCasePort: DeleteTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteTestCaseCommand, DeleteTestCaseResult> {

    override fun handle(input: DeleteTestCaseCommand): DeleteTestCaseResult {
        authorizationFacade.checkDeleteTestCaseAccess()
        val event = input.toEvent()
        deleteTestCasePort.handle(event)
        // The port's return value is not read, so this constant is returned whenever handling gets
        // past the port call.
        return DeleteTestCaseResult.SUCCESS
    }
}
