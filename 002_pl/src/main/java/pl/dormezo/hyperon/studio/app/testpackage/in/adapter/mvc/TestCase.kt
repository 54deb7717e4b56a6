/*
 * Describes one test case as a list of elements, each with an optional expected result, and a list
 * of argument values, plus tolerance and column-delimiter settings.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

data class TestCase(
    val tolerance: Tolerance = Tolerance(),
    val columnDelimiter: ColumnDelimiter,
    val elements: List<Element>,
    val arguments: List<Argument>
) {
    data class Element(
        val code: String,
        val type: ElementType,
        val expectedResult: String?
    )

    /**
     * Unlike Element, which uses ElementType, the argument type is a plain string.
     */
    data class Argument(
        val code: String,
        val type: String,
        val value: String
    )
}
