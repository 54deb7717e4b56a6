/*
 * Query input that lists elements by code and type for loading their test arguments.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.commons.ElementType

class LoadTestArgumentsQuery(
    val elements: List<Element>
) {
    data class Element(
        val code: String,
        val type: ElementType
    )
}
