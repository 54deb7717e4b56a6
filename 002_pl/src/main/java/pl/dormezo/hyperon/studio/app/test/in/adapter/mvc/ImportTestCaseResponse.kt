/*
 * Builds the response for an imported test case from an ImportTestCaseResult. The name and column
 * delimiter are copied as they are, and elements and arguments are converted through
 * TestCaseResultMapper, as GetTestCaseResponse does.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.TestCaseResultMapper
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

data class ImportTestCaseResponse(
    val name: String,
    val elements: List<ElementResponse>,
    val arguments: List<ArgumentResponse>,
    val columnDelimiter: ColumnDelimiter,
) {
    companion object {
        fun fromResult(result: ImportTestCaseResult): ImportTestCaseResponse =
            result.run {
                val (mappedElements, mappedArguments) = TestCaseResultMapper.map(elements, arguments)
                ImportTestCaseResponse(
                    name = name,
                    elements = mappedElements,
                    arguments = mappedArguments,
                    columnDelimiter = columnDelimiter
                )
            }
    }
}
