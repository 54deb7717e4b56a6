/*
 * Loads one test case by name and profile code, then converts it to the studio's NamedTestCase.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.exception.TestCaseNotFoundStudioException
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasePort
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

internal class GetTestCaseAdapter(
      private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper
) : GetTestCasePort {

    override fun handle(event: GetTestCaseEvent): NamedTestCase {
        val testCase = testCaseRepositoryWrapper.getTestCase(event.name, event.profileCode)
        // If the repository returns null, a TestCaseNotFoundStudioException carrying the requested
        // name is thrown, so callers never receive null.
        return testCase?.let { TestCaseConverter.map(it) } ?: throw TestCaseNotFoundStudioException(event.name)
    }

}
