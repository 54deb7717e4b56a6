/*
 * Creates a test case in a fixed order: check access, validate the command, build the domain
 * object through TestCaseFactory, then hand it to the outbound port. A failed validation throws
 * before the port is called, so invalid commands never reach storage.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.CreateTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.CreateTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.CreateTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.CreateTestCasePort
import pl.dormezo.hyperon.studio.app.test.usecases.validation.CreateTestCaseValidator
import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException

class CreateTestCaseUseCase(
    private val createTestCasePort: CreateTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateTestCaseCommand, CreateTestCaseResult> {

    override fun handle(input: CreateTestCaseCommand): CreateTestCaseResult {
        authorizationFacade.checkCreateTestCaseAccess()
        validate(input)
        val event = CreateTestCaseEvent(TestCaseFactory.from(input))
        createTestCasePort.handle(event)
        // SUCCESS is returned whenever the port call finishes without throwing, because no other
        // outcome is modelled here.
        return CreateTestCaseResult.SUCCESS
    }

    /**
     * Runs CreateTestCaseValidator over the command and turns an error result into a
     * BusinessValidationException that carries the whole validation result.
     */
    private fun validate(input: CreateTestCaseCommand) {
        val validationResult = CreateTestCaseValidator(input).validate()
        if (validationResult.isError()) {
            throw BusinessValidationException(validationResult)
        }
    }
}
