/*
 * Carries a test case to export: the fields TestCaseCommand takes, plus the computed results for
 * its elements.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType

class ExportTestCaseCommand(
    name: String,
    elements: List<Element>,
    arguments: List<Argument>,
    columnDelimiter: ColumnDelimiter,
    val elementResults: List<ElementResultCommand>,
) : TestCaseCommand(name, elements, arguments, columnDelimiter) {
    /**
     * Pairs an element code with its result type and its computed result, which is held as a
     * string.
     */
    data class ElementResultCommand(
        val code: String,
        val resultType: ResultType,
        val computedResult: String
    )
}
