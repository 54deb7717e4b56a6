/*
 * Carries an imported test case as domain values: its name, elements, arguments, tolerance and
 * column delimiter, each held in a read-only property.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

data class ImportTestCaseResult(
    val name: String,
    val elements: List<Element>,
    val arguments: List<Argument>,
    val tolerance: Tolerance,
    val columnDelimiter: ColumnDelimiter
)
