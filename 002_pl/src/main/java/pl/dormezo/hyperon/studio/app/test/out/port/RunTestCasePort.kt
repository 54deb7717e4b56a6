/*
 * Outbound port that executes a run event and returns a TestCaseResult.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.TestCaseResult

interface RunTestCasePort {

    fun handle(event: RunTestCaseEvent): TestCaseResult
}
