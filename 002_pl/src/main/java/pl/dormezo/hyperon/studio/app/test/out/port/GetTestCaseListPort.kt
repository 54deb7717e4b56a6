/*
 * Outbound contract returning test case descriptors for a GetTestCaseListEvent.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.TestCaseDescriptor

interface GetTestCaseListPort {
    fun handle(event: GetTestCaseListEvent): List<TestCaseDescriptor>
}
