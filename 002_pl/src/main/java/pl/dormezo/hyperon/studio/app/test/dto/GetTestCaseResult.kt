/*
 * Returns one test case's name, tolerance, elements, arguments and column delimiter, built from
 * the domain value types.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

/**
 * As a data class, equality and copy cover all five properties.
 */
data class GetTestCaseResult(
    val name: String,
    val tolerance: Tolerance,
    val elements: List<Element>,
    val arguments: List<Argument>,
    val columnDelimiter: ColumnDelimiter,
)
