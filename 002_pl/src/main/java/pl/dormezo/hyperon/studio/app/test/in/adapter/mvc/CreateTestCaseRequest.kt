/*
 * Binds and validates a request to create a test case, then turns it into the application's create
 * command. Elements and arguments are mapped one to one in order, and the column delimiter passes
 * through unchanged.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.test.dto.CreateTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.TestCaseCommand
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

data class CreateTestCaseRequest(
    @field:NotBlank
    val name: String,
    @field:NotEmpty
    @field:Valid
    val elements: List<ElementRequest>,
    @field:Valid
    val arguments: List<ArgumentRequest>,
    val columnDelimiter: ColumnDelimiter
) {
    /**
     * Each argument value is cast to String, so any other runtime type, such as a number, throws
     * ClassCastException here.
     */
    fun toCommand(): CreateTestCaseCommand = CreateTestCaseCommand(
        name,
        elements.map { (code, type, expectedResult) -> TestCaseCommand.Element(code, type, expectedResult) },
        arguments.map { (code, type, value) -> TestCaseCommand.Argument(code, type, value as String) },
        columnDelimiter)
}
