/*
 * Web response shape that maps each function type to a supported flag.
 */
package pl.dormezo.hyperon.studio.app.info.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class SupportedFunctionTypesResponse(
    val supportedFunctionTypes: Map<FunctionType, Boolean>,
)
