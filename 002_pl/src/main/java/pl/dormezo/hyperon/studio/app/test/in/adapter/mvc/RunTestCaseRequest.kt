/*
 * Holds a request body for running a test case and turns it into a RunTestCaseCommand. Each
 * element and argument is copied into the command's own types, and the caller adds the profile
 * code.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.TestCaseCommand
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

data class RunTestCaseRequest(
    @field:NotEmpty @field:Valid val elements: List<ElementRequest>,
    @field:Valid val arguments: List<ArgumentRequest>,
    val columnDelimiter: ColumnDelimiter?
) {

    /**
     * A null columnDelimiter falls back to VERTICAL_BAR. Each argument value is cast to String, so
     * a value of any other type throws ClassCastException.
     */
    fun toCommand(profileCode: String?): RunTestCaseCommand {
        return RunTestCaseCommand(
            elements
                .map { TestCaseCommand.Element(it.code, it.type, it.expectedResult) },
            arguments
                .map { TestCaseCommand.Argument(it.code, it.type, it.value as String) },
            columnDelimiter ?: ColumnDelimiter.VERTICAL_BAR,
            profileCode
        )
    }

}
