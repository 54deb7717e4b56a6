/*
 * Runs a test case package. After an access check the command becomes a run event and the port
 * returns a list of TestCaseResult values. Each value is rebuilt into a new TestCaseResult before
 * the list is wrapped in RunTestCasePackageResult.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.RunTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.RunTestCasePackagePort
import pl.dormezo.hyperon.studio.domain.test.TestCaseResult

class RunTestCasePackageUseCase(
    private val runTestCasePackagePort: RunTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<RunTestCasePackageCommand, RunTestCasePackageResult> {
    override fun handle(input: RunTestCasePackageCommand): RunTestCasePackageResult {
        authorizationFacade.checkRunTestCasePackageAccess()
        return RunTestCasePackageResult(
            runTestCasePackagePort.handle(RunTestCasePackageEvent.from(input))
                .map { it.toResult() }
        )
    }

    /**
     * Builds a new instance of the same type from six named fields; a field of TestCaseResult that
     * is not listed here is not carried over from the port's value.
     */
    private fun TestCaseResult.toResult(): TestCaseResult {
        return TestCaseResult(
            failures = failures,
            errors = errors,
            successes = successes,
            evaluationTime = evaluationTime,
            elements = elements,
            arguments = arguments
        )
    }
}
