/*
 * Carries a package name and its domain-converted named test cases to the update port. from builds
 * it from the update command, converting each test case through TestCaseEventMapper in order.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageCommand
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

data class UpdateTestCasePackageEvent(
    val name: String,
    val testCases: List<NamedTestCase>,
) {
    companion object {
        fun from(input: UpdateTestCasePackageCommand): UpdateTestCasePackageEvent =
            UpdateTestCasePackageEvent(
                input.name,
                input.testCases.map(TestCaseEventMapper::from),
            )
    }
}
