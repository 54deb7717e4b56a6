/*
 * Runs a test case after the access check. TestCaseFactory builds a NamedTestCase from the
 * command. Only its inner testCase goes into the run event, together with a default tolerance and
 * the command's profile code. The port's TestCaseResult is then copied field by field into a
 * RunTestCaseResult.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.RunTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.RunTestCasePort
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.TestCaseResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

class RunTestCaseUseCase(
    private val runTestCasePort: RunTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<RunTestCaseCommand, RunTestCaseResult> {

    override fun handle(input: RunTestCaseCommand): RunTestCaseResult {
        authorizationFacade.checkRunTestCaseAccess()
        val namedTestCase: NamedTestCase = TestCaseFactory.from(input)
        // The NamedTestCase's name is not sent, and the tolerance is always Tolerance.default(),
        // as in export.
        val event = RunTestCaseEvent(Tolerance.default(), namedTestCase.testCase, input.profileCode)
        return runTestCasePort.handle(event).toResult()
    }

    /**
     * Failures, errors, successes, evaluation time, elements and arguments are passed in this
     * constructor order, so reordering either side's fields must keep them aligned.
     */
    private fun TestCaseResult.toResult() =
        RunTestCaseResult(
            failures, errors, successes, evaluationTime, elements, arguments
        )
}
