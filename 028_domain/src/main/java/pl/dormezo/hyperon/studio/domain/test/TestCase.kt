package pl.dormezo.hyperon.studio.domain.test

import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

/**
 * The elements to evaluate with their expected results, and the arguments they are evaluated
 * with.
 */
data class TestCase(
    val tolerance: Tolerance,
    val elements: List<Element>,
    val arguments: List<Argument>,
    val columnDelimiter: ColumnDelimiter
)
