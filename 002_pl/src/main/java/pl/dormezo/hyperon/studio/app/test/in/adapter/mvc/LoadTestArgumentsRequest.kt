/*
 * Request body naming the elements whose test arguments should be loaded. toQuery copies each code
 * and type into a LoadTestArgumentsQuery element, keeping the order.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsQuery
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class LoadTestArgumentsRequest(
    @field:Valid
    @field:NotEmpty
    val elements: List<LoadArgumentsElementRequest>
) {

    data class LoadArgumentsElementRequest(
        @field:NotBlank
        val code: String,
        val type: ElementType
    )

    fun toQuery() = LoadTestArgumentsQuery(
        elements = elements.map { LoadTestArgumentsQuery.Element(it.code, it.type) }
    )
}
