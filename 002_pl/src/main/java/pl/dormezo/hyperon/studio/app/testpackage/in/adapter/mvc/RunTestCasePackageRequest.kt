/*
 * Holds the test cases of a package run and turns them into a command, and validation rejects an
 * empty list.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageCommand

data class RunTestCasePackageRequest(
    @field:NotEmpty
    val testCases: List<TestCase>
) {
    /**
     * Maps each case through TestCaseMapper, keeping list order, and passes the profile code on as
     * given, including null.
     */
    internal fun toCommand(profileCode: String?) =
        RunTestCasePackageCommand(testCases.map { TestCaseMapper.toCommand(it) }, profileCode)
}
