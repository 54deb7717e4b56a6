/*
 * Bundles a test case with its run tolerance and a profile code that may be null.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.TestCase
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

class RunTestCaseEvent(
    val tolerance: Tolerance,
    val testCase: TestCase,
    val profileCode: String?
)
