/*
 * Deletes a test case by the event's name, passing it straight to the repository wrapper without
 * any existence check here.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.DeleteTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.DeleteTestCasePort

internal class DeleteTestCaseAdapter(
      private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper
) : DeleteTestCasePort {

    override fun handle(event: DeleteTestCaseEvent) {
        testCaseRepositoryWrapper.deleteTestCase(event.name)
    }

}
