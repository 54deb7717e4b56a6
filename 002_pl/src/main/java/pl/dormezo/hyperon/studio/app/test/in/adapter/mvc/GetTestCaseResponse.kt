/*
 * Converts a GetTestCaseResult into the MVC response body. The column delimiter is passed through
 * unchanged, while elements and arguments are converted by TestCaseResultMapper.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.TestCaseResultMapper
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

data class GetTestCaseResponse(
    val elements: List<ElementResponse>,
    val arguments: List<ArgumentResponse>,
    val columnDelimiter: ColumnDelimiter
) {
    companion object {
        fun from(result: GetTestCaseResult): GetTestCaseResponse = result.run {
            // One map call converts both lists and returns them as a pair. The pair is
            // destructured here, so elements and arguments always come from the same call.
            val (mappedElements, mappedArguments) = TestCaseResultMapper.map(elements, arguments)
            GetTestCaseResponse(
                elements = mappedElements,
                arguments = mappedArguments,
                columnDelimiter = columnDelimiter
            )
        }
    }
}
