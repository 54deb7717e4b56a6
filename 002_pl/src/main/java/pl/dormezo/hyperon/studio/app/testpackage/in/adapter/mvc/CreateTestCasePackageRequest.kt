/*
 * Holds a create-package request body, checked for a non-blank name and a non-empty test case
 * list, and turns it into the application command.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageCommand

data class CreateTestCasePackageRequest(
    @field: NotBlank
    val name: String,
    @field: NotEmpty
    val testCases: List<NamedTestCase>,
) {

    /**
     * Maps each test case through TestCaseMapper.toCommand in list order and passes the name
     * through unchanged.
     */
    fun toCommand() = CreateTestCasePackageCommand(
        name = name,
        testCases = testCases.map { TestCaseMapper.toCommand(it) }
    )
}
