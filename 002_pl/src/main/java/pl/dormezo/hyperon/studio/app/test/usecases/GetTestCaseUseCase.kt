/*
 * Fetches one test case by name and profile code after the access check, then flattens the
 * returned NamedTestCase into a GetTestCaseResult.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseQuery
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasePort
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

class GetTestCaseUseCase(
    private val getTestCasePort: GetTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetTestCaseQuery, GetTestCaseResult> {

    override fun handle(input: GetTestCaseQuery): GetTestCaseResult {
        authorizationFacade.checkGetTestCaseAccess()
        val event = GetTestCaseEvent(input.name, input.profileCode)
        return getTestCasePort.handle(event).toResult()
    }

    /**
     * The name comes from the NamedTestCase wrapper, while tolerance, elements, arguments and
     * column delimiter come from its inner testCase and are passed through unchanged.
     */
    private fun NamedTestCase.toResult() =
        GetTestCaseResult(
            name,
            testCase.tolerance,
            testCase.elements,
            testCase.arguments,
            testCase.columnDelimiter
        )
}
