/*
 * Accepts a test case export request, with its element, argument and result lists marked for
 * nested bean validation. toCommand then turns it into an ExportTestCaseCommand and fills defaults
 * where fields are absent.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.test.dto.ExportTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.TestCaseCommand
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType

data class ExportTestCaseRequest(
    val name: String = "",
    @field:Valid
    val elements: List<ElementRequest>,
    @field:Valid
    val arguments: List<ArgumentRequest>,
    val columnDelimiter: ColumnDelimiter?,
    @field:Valid
    val elementResults: List<ElementResultRequest>,
) {

    /**
     * Maps each list entry one to one. A null column delimiter becomes VERTICAL_BAR. Every
     * argument value must be a non-null String at runtime, or the cast throws.
     */
    fun toCommand(): ExportTestCaseCommand {
        return ExportTestCaseCommand(
            name = name,
            elements = elements.map { TestCaseCommand.Element(it.code, it.type, it.expectedResult) },
            arguments = arguments.map { TestCaseCommand.Argument(it.code, it.type, it.value as String) },
            columnDelimiter = columnDelimiter ?: ColumnDelimiter.VERTICAL_BAR,
            elementResults = elementResults.map {
                ExportTestCaseCommand.ElementResultCommand(
                    code = it.code,
                    resultType = it.resultType,
                    computedResult = it.computedResult
                )
            },
        )
    }

    data class ElementResultRequest(
        @field:NotBlank
        val code: String,
        val resultType: ResultType,
        val computedResult: String,
    )
}
