/*
 * Holds a support flag for each FunctionType and converts itself into the MVC response type.
 */
package pl.dormezo.hyperon.studio.app.info.dto

import pl.dormezo.hyperon.studio.app.info.`in`.adapter.mvc.SupportedFunctionTypesResponse
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

class SupportedFunctionTypesResult(
    val supportedFunctionTypes: Map<FunctionType, Boolean>,
) {
    /**
     * Passes the map through unchanged, so the response has the same keys and flags.
     */
    fun toResponse(): SupportedFunctionTypesResponse = SupportedFunctionTypesResponse(
        supportedFunctionTypes = supportedFunctionTypes,
    )
}
