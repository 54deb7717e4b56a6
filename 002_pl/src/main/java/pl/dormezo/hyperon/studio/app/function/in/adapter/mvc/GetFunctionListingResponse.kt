/*
 * Wraps a paged listing result for the response, mapping each entry through
 * FunctionListingElementResponse.from. The total is taken from the result rather than recomputed
 * from the mapped list.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingResult

data class GetFunctionListingResponse(
    val entries: List<FunctionListingElementResponse>,
    val total: Int,
) {

    companion object {
        fun from(result: GetFunctionListingResult): GetFunctionListingResponse =
            GetFunctionListingResponse(
                entries = result.entries.map {
                    FunctionListingElementResponse.from(it)
                },
                total = result.total,
            )
    }

}
