package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageCommand

/**
 * Test case package export DTO.
 */
data class ExportTestCasePackageRequest(
    @field: Valid
    @field: NotEmpty
    val testCases: List<NamedTestCaseWithResult>,
) {

    /**
     * Converts to app command [ExportTestCasePackageCommand]
     */
    fun toCommand() = ExportTestCasePackageCommand(testCases = testCases.map { TestCaseMapper.toCommand(it) })
}
