package pl.dormezo.hyperon.studio.domain.test.vo

import pl.dormezo.hyperon.studio.domain.commons.ElementType

/**
 * Represents a single element of the test-case together with its expected result.
 */
data class Element(val code: String, val type: ElementType, val expectedResult: ExpectedResult)
