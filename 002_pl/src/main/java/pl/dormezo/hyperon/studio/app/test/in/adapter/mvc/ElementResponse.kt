/*
 * Carries one element's code, type and optional expected result back to callers.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class ElementResponse(
    val code: String,
    val type: ElementType,
    val expectedResult: String?,
)
