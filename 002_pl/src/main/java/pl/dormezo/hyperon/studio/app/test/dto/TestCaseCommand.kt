/*
 * Sealed base for test-case commands, so every subclass must sit in this package and module and
 * supply a name, elements, arguments and a column delimiter. An Element's expectedResult may be
 * null, while an Argument keeps its type and value as plain strings.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter

sealed class TestCaseCommand(
    open val name: String,
    val elements: List<Element>,
    val arguments: List<Argument>,
    val columnDelimiter: ColumnDelimiter
) {

    data class Element(
        val code: String,
        val type: ElementType,
        val expectedResult: String?
    )

    data class Argument(
        val code: String,
        val type: String,
        val value: String
    )
}
