/*
 * Loads one test case package. After an access check, the query is turned into a port event and
 * the port returns a domain TestCasePackage. A private extension then maps that package onto the
 * result DTO, so callers receive only the DTO.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageQuery
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackagePort
import pl.dormezo.hyperon.studio.domain.test.TestCasePackage

class GetTestCasePackageUseCase(
    private val getTestCasePackagePort: GetTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetTestCasePackageQuery, GetTestCasePackageResult> {
    override fun handle(input: GetTestCasePackageQuery): GetTestCasePackageResult {
        authorizationFacade.checkGetTestCasePackageAccess()
        return getTestCasePackagePort.handle(GetTestCasePackageEvent.from(input))
            .toResult()
    }

    /**
     * Copies five fields by name from the domain package into the result; a field added to
     * TestCasePackage does not reach callers unless it is also added here.
     */
    private fun TestCasePackage.toResult(): GetTestCasePackageResult {
        return GetTestCasePackageResult(
            id = id,
            name = name,
            modifiedBy = modifiedBy,
            modifiedDate = modifiedDate,
            testCases = testCases
        )
    }
}
