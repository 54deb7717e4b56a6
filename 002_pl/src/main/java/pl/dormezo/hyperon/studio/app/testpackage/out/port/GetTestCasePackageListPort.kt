/*
 * Outbound contract returning a list of test case packages for the parameterless list event.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.domain.test.TestCasePackage

interface GetTestCasePackageListPort {
    fun handle(event: GetTestCasePackageListEvent): List<TestCasePackage>
}
