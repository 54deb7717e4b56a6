package pl.dormezo.hyperon.studio.adapter.core.test

import pl.dormezo.mpp.mp.service.test.SimulationTolerance
import pl.dormezo.mpp.mp.service.test.TestRunningService
import pl.dormezo.mpp.mp.test.TestCase
import pl.dormezo.mpp.mp.test.TestCaseResult

/**
 * Runs a test case in the profile: evaluates its elements with its arguments and, with verify,
 * compares the results with the expected ones within the tolerance.
 */
open class TestRunnerWrapper(private val testRunningService: TestRunningService) {

    fun runTestCase(testCase: TestCase, tolerance: SimulationTolerance, verify: Boolean, profileCode: String?): TestCaseResult =
        testRunningService.runTestCase(testCase, verify, tolerance, profileCode)
}
