/*
 * Returns the list of test case packages after an authorization check. It calls the outbound list
 * port with an event built without arguments and wraps whatever the port returns in a result
 * object.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageListQuery
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageListResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageListEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageListPort

class GetTestCasePackageListUseCase(
    private val getTestCasePackageListPort: GetTestCasePackageListPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetTestCasePackageListQuery, GetTestCasePackageListResult> {

    override fun handle(input: GetTestCasePackageListQuery): GetTestCasePackageListResult {
        authorizationFacade.checkGetTestCasePackagesAccess()
        // The port's answer goes straight into the result constructor, with no filtering, sorting
        // or paging in this class, so the caller sees exactly the port's list.
        return GetTestCasePackageListResult(
            getTestCasePackageListPort.handle(
                GetTestCasePackageListEvent()
            )
        )
    }

}
