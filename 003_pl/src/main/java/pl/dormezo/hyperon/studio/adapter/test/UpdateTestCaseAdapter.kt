/*
 * Updates an existing test case. handle rejects one whose name is not already stored; otherwise it
 * converts it with TestCaseConverter and passes it to the repository wrapper's update.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.exception.TestCaseNotFoundStudioException
import pl.dormezo.hyperon.studio.app.test.out.port.UpdateTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.UpdateTestCasePort

internal class UpdateTestCaseAdapter(
    private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper
) : UpdateTestCasePort {

    override fun handle(event: UpdateTestCaseEvent) {
        // Existence is checked by name alone, so an unknown name throws
        // TestCaseNotFoundStudioException before anything is converted or written.
        if (!testCaseRepositoryWrapper.existsTestCaseWithName(event.testCase.name)) {
            throw TestCaseNotFoundStudioException(event.testCase.name)
        }

        val tc = TestCaseConverter.map(event.testCase)
        testCaseRepositoryWrapper.updateTestCase(tc)
    }
}
