/*
 * Runs the test cases of a package event through the core test runner and returns domain results
 * in the same order as `event.testCases`. `handle` first checks that a session is bound to the
 * current thread. It then converts each domain test case to a core `TestCase` and runs it with the
 * event's tolerance, verification flag and profile code. Each core result is mapped back with
 * `TestCaseResultConverter`.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseResultConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.ToleranceTypeMapper
import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.test.TestRunnerWrapper
import pl.dormezo.hyperon.studio.app.testpackage.out.port.RunTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.RunTestCasePackagePort
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.hyperon.studio.domain.test.TestCaseResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.mpp.mp.manager.SessionManager
import pl.dormezo.mpp.mp.service.test.SimulationTolerance
import pl.dormezo.mpp.mp.test.TestCase

@OpenForAspect
class RunTestCasePackageAdapter(
    private val testRunnerWrapper: TestRunnerWrapper,
) : RunTestCasePackagePort {

    @SessionBinder(shouldCreateNew = false)
    override fun handle(event: RunTestCasePackageEvent): List<TestCaseResult> {
        // `require` throws `IllegalArgumentException` here when `SessionManager` has no bound
        // session, before any test case is converted or run.
        assertSessionIsBound()
        return event.testCases
            .map { testCase -> TestCaseConverter.map(testCase) }
            .map { testCase -> runTestCase(testCase, event) }
    }

    private fun runTestCase(
        testCase: TestCase,
        event: RunTestCasePackageEvent,
    ): TestCaseResult {
        // The tolerance is converted again for every test case, and the verification flag is taken
        // from the tolerance type rather than passed separately.
        val testCaseResult = testRunnerWrapper.runTestCase(
            testCase,
            event.tolerance.toSimulationTolerance(),
            event.tolerance.type.isVerificationActive(),
            event.profileCode
        )
        return TestCaseResultConverter.map(testCaseResult)
    }

    /**
     * Keeps the tolerance value unchanged and maps only its type to the core enum through
     * `ToleranceTypeMapper`.
     */
    private fun Tolerance.toSimulationTolerance(): SimulationTolerance =
        SimulationTolerance(this.value, ToleranceTypeMapper.toCoreType(this.type))

    private fun assertSessionIsBound() {
        val info = SessionManager.getBoundSession()
        require(info != null) { "Session information must be bound to a thread" }
    }
}
