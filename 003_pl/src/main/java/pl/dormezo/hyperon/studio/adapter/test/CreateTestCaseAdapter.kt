/*
 * Saves a new test case through the repository wrapper, but only after checking that its name is
 * not already taken.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.test.out.port.CreateTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.CreateTestCasePort

internal class CreateTestCaseAdapter(
      private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper
) : CreateTestCasePort {

    override fun handle(event: CreateTestCaseEvent) {
        // A null name fails with IllegalArgumentException before the repository is queried.
        val name = requireNotNull(event.testCase.name)
        // A duplicate name is rejected with TEST_CASE_ALREADY_EXISTS, with the name as the message
        // argument, and nothing is created.
        if (testCaseRepositoryWrapper.existsTestCaseWithName(name)) {
            throw NoDedicatedStudioException("Test case with name $name already exists",
                  MessageCode.TEST_CASE_ALREADY_EXISTS, name)
        }
        val tc = TestCaseConverter.map(event.testCase)
        testCaseRepositoryWrapper.createTestCase(tc)
    }

}
