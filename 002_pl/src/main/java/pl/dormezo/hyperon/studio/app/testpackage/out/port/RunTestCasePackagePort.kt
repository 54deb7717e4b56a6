/*
 * Outbound handler that turns a run event into a list of TestCaseResult values.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.domain.test.TestCaseResult

interface RunTestCasePackagePort {
    fun handle(event: RunTestCasePackageEvent): List<TestCaseResult>
}
