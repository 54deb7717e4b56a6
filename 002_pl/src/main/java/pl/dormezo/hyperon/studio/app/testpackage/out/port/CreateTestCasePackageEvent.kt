/*
 * Builds the outbound create event by copying the command's name and converting each of its test
 * cases through TestCaseEventMapper.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageCommand
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

class CreateTestCasePackageEvent(
    val name: String,
    val testCases: List<NamedTestCase>
) {
    companion object {
        fun from(input: CreateTestCasePackageCommand) =
            CreateTestCasePackageEvent(input.name, input.testCases.map(TestCaseEventMapper::from))
    }
}
