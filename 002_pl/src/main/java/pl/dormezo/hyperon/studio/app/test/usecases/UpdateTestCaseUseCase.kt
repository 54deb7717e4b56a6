/*
 * Handles a test-case update in a fixed order: access check, validation, conversion by
 * TestCaseFactory into an UpdateTestCaseEvent, then dispatch to the port. If validation fails, it
 * throws before any event is built, so the port never sees invalid input.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.UpdateTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.UpdateTestCasePort
import pl.dormezo.hyperon.studio.app.test.usecases.validation.UpdateTestCaseValidator
import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException

class UpdateTestCaseUseCase(
    private val updateTestCasePort: UpdateTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateTestCaseCommand, UpdateTestCaseResult> {

    override fun handle(input: UpdateTestCaseCommand): UpdateTestCaseResult {
        authorizationFacade.checkUpdateTestCaseAccess()
        validate(input)

        val event = UpdateTestCaseEvent(
            testCase = TestCaseFactory.from(input)
        )
        updateTestCasePort.handle(event)
        // The method returns SUCCESS whenever it reaches this line, so failures can only surface
        // as exceptions.
        return UpdateTestCaseResult.SUCCESS
    }

    private fun validate(input: UpdateTestCaseCommand) {
        // A fresh validator is built for each call and bound to this one command.
        val validationResult = UpdateTestCaseValidator(input).validate()

        // Any error aborts the update, and the whole validation result travels with the exception.
        if (validationResult.isError()) {
            throw BusinessValidationException(validationResult)
        }
    }
}
