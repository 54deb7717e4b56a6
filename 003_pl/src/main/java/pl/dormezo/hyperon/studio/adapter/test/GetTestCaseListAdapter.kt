/*
 * Lists the repository's available test cases as TestCaseDescriptor values that hold the name, who
 * modified it and when.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.core.test.TestCaseRepositoryWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseListEvent
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseListPort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.test.TestCaseDescriptor
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor

internal class GetTestCaseListAdapter(
      private val testCaseRepositoryWrapper: TestCaseRepositoryWrapper
) : GetTestCaseListPort {

    override fun handle(event: GetTestCaseListEvent): List<TestCaseDescriptor> {
        return findAvailableTestCases().map {
            createTestCaseDescriptor(it)
        }
    }

    /**
     * toSet removes equal duplicate descriptors and keeps first-seen order, so the result has one
     * entry per distinct descriptor.
     */
    private fun findAvailableTestCases() = testCaseRepositoryWrapper.findAvailableTestCases().toSet()

    private fun createTestCaseDescriptor(it: TestDescriptor) =
          TestCaseDescriptor(it.name, it.modifiedBy,
                DateTimeUtils.toLocalDateTime(it.modifiedDate))

}
