/*
 * Describes one test case: its column delimiter, the elements with their expected results, and the
 * input arguments.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

data class TestCase(
    val columnDelimiter: ColumnDelimiter,
    val elements: List<Element>,
    val arguments: List<Argument>
) {
    /**
     * expectedResult is nullable, so an element may carry no expectation.
     */
    data class Element(
        val code: String,
        val type: ElementType,
        val expectedResult: String?
    )

    /**
     * The argument's type and value are both kept as raw strings.
     */
    data class Argument(
        val code: String,
        val type: String,
        val value: String
    )
}
