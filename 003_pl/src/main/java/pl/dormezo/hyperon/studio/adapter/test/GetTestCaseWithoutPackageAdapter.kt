/*
 * Fetches the named test cases for a profile code with the repository wrapper's without-package
 * query, then converts each one to NamedTestCase.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasesWithoutPackageEvent
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasesWithoutPackagePort
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

internal class GetTestCaseWithoutPackageAdapter(
      private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper
) : GetTestCasesWithoutPackagePort {

    override fun handle(event: GetTestCasesWithoutPackageEvent): List<NamedTestCase> {
        // The result has one entry for each test case the wrapper returns, in the wrapper's order.
        // Requested names it does not return are simply missing.
        return testCaseRepositoryWrapper.getTestCasesWithoutPackage(event.names, event.profileCode).map {
            TestCaseConverter.map(it)
        }
    }

}
