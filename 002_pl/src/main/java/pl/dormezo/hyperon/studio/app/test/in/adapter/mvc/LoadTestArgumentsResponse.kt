/*
 * Turns a LoadTestArgumentsResult into the list returned to the client.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsResult
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class LoadTestArgumentsResponse(
    val code: String,
    val type: ElementType,
    val arguments: List<ArgumentResponse>,
) {
    companion object {
        /**
         * The result is a list with one response per entry of result.arguments. Each entry is
         * destructured into the element, whose code and type are copied, and that element's own
         * arguments.
         */
        fun from(result: LoadTestArgumentsResult) = result.arguments.map { (impl, arguments) ->
            LoadTestArgumentsResponse(
                code = impl.code,
                type = impl.type,
                arguments = arguments.map { ArgumentResponse(it.code, it.type.unwrap(), it.value) }
            )
        }
    }
}
