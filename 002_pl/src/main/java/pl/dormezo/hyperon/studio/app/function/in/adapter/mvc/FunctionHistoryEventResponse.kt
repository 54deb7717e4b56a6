/*
 * Turns one domain history event of a function into the flat object the REST layer returns. Every
 * field is passed through unchanged, except the optional region, which becomes a nested
 * RegionResponse.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.commons.Status
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

class FunctionHistoryEventResponse(
    val id: Int,
    val author: String,
    val status: Status,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941") val date: LocalDateTime,
    val operation: Operation,
    val region: RegionResponse?,
    val actual: Boolean,
) {

    companion object {
        fun from(functionEvent: StudioFunctionHistoryEvent): FunctionHistoryEventResponse =
            FunctionHistoryEventResponse(
                id = functionEvent.id,
                author = functionEvent.author,
                status = functionEvent.status,
                date = functionEvent.date,
                operation = functionEvent.operation,
                region = functionEvent.region?.let {
                    // Only code and version are carried into RegionResponse. An event with no
                    // region yields null here rather than an empty RegionResponse.
                    RegionResponse(code = it.code, version = it.version)
                },
                actual = functionEvent.actual
            )
    }

}
