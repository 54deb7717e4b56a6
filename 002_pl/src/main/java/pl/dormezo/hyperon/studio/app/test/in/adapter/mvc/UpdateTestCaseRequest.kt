/*
 * Holds the data for updating one test case and converts it into an UpdateTestCaseCommand, which
 * TestCasePort.updateTestCase takes; the test-case name is passed in separately rather than read
 * from the request.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.test.dto.TestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseCommand
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

/**
 * Bean validation rejects an empty elements list and cascades into each element and argument;
 * arguments may be empty.
 */
data class UpdateTestCaseRequest(
        @field:NotEmpty @field:Valid val elements: List<ElementRequest>,
        @field:Valid val arguments: List<ArgumentRequest>,
        val columnDelimiter: ColumnDelimiter
) {
    /**
     * Destructuring maps fields by position, so reordering ElementRequest or ArgumentRequest
     * properties would silently swap code, type and value; a non-String argument value makes the
     * cast throw ClassCastException.
     */
    fun toCommand(name: String) = UpdateTestCaseCommand(
            name = name,
            elements = elements.map { (code, type, expectedResult) -> TestCaseCommand.Element(code, type, expectedResult) },
            arguments = arguments.map { (code, type, value) -> TestCaseCommand.Argument(code, type, value as String) },
            columnDelimiter = columnDelimiter
    )
}
