/*
 * Lists stored test cases. The query's contents never reach the port: after the access check an
 * empty GetTestCaseListEvent is sent, and each returned descriptor is cut down to name, modifiedBy
 * and modifiedDate.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseListQuery
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseListResult
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseListEvent
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseListPort
import pl.dormezo.hyperon.studio.domain.test.TestCaseDescriptor

class GetTestCaseListUseCase(
    private val getTestCaseListPort: GetTestCaseListPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetTestCaseListQuery, List<GetTestCaseListResult>> {

    override fun handle(input: GetTestCaseListQuery): List<GetTestCaseListResult> {
        authorizationFacade.checkGetTestCasesAccess()
        val event = GetTestCaseListEvent()
        // The results follow the port's list one to one, in the same order, so an empty list from
        // the port gives an empty result.
        return getTestCaseListPort.handle(event).map(::toTestCaseListResult)
    }

    /**
     * Any other descriptor fields are dropped at this point.
     */
    private fun toTestCaseListResult(testCaseDescriptor: TestCaseDescriptor) =
        GetTestCaseListResult(
            testCaseDescriptor.name,
            testCaseDescriptor.modifiedBy,
            testCaseDescriptor.modifiedDate
        )
}
