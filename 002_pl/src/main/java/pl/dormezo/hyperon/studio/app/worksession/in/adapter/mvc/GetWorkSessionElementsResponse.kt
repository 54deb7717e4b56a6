/*
 * Builds the HTTP response for listing work-session elements from the application-layer result.
 * from copies the result's total and hands element conversion to the nested
 * WorkSessionElement.from. That method maps each result element one-to-one, keeping the list
 * order, into the response shape.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsResult
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.commons.Operation

data class GetWorkSessionElementsResponse(
    val total: Long,
    val entries: List<WorkSessionElement>
) {

    companion object {

        /**
         * total is passed through unchanged, so an empty element list still carries the result's
         * total.
         */
        fun from(result: GetWorkSessionElementsResult) = GetWorkSessionElementsResponse(
            result.total,
            WorkSessionElement.from(result)
        )

    }

    data class WorkSessionElement(
        val id: Int,
        val code: String,
        val operation: Operation,
        @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
        val createDate: LocalDateTime,
        @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
        val operationDate: LocalDateTime,
        val type: ElementType,
        val regionVersion: String?,
        val groupId: Int?
    ) {

        companion object {

            /**
             * The element's elementType is exposed in the response under the name type.
             */
            fun from(result: GetWorkSessionElementsResult) = result.elements
                .map {
                    WorkSessionElement(
                        it.id,
                        it.code,
                        it.operation,
                        it.createDate,
                        it.operationDate,
                        it.elementType,
                        it.regionVersion,
                        it.groupId
                    )
                }
        }
    }
}
