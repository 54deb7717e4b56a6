/*
 * Holds the test cases sent to update a package and builds the update command from them.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageCommand

data class UpdateTestCasePackageRequest(@field:NotEmpty val testCases: List<NamedTestCase>) {

    /**
     * Maps each NamedTestCase through TestCaseMapper.toCommand in order; the package name comes
     * from the caller, not the body.
     */
    fun toCommand(packageName: String) = UpdateTestCasePackageCommand(
        packageName,
        testCases.map(TestCaseMapper::toCommand)
    )
}
