/*
 * Runs one test case and returns its domain result. The event's test case and tolerance are first
 * converted into the runner's forms. The runner wrapper is then called with these, the profile
 * code and a verification flag. That flag is taken from the tolerance type. Finally, the runner's
 * outcome is mapped back to a TestCaseResult.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.common.converters.SimulationToleranceConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseResultConverter
import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.test.TestRunnerWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.RunTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.RunTestCasePort
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.hyperon.studio.domain.test.TestCaseResult

@OpenForAspect
class RunTestCaseAdapter(
    private val testRunner: TestRunnerWrapper
) : RunTestCasePort {

    @SessionBinder(shouldCreateNew = false)
    override fun handle(event: RunTestCaseEvent): TestCaseResult {
        val targetTestCase = TestCaseConverter.map(event.testCase)
        val tolerance = SimulationToleranceConverter.convert(event.tolerance)

        // The verification flag is read from the event's original tolerance type, not from the
        // converted tolerance.
        val result = testRunner.runTestCase(
            targetTestCase,
            tolerance,
            event.tolerance.type.isVerificationActive(),
            event.profileCode
        )
        return TestCaseResultConverter.map(result)
    }
}
