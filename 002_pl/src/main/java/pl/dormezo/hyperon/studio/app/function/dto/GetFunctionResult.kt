/*
 * Returns a function's full detail, where description and region may be null while arguments and
 * tags are always non-null collections.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

data class GetFunctionResult(
    val code: String,
    val arguments: List<StudioFunctionArgumentResponse>,
    val body: String,
    val type: FunctionType,
    val description: String?,
    val region: RegionHeader?,
    val tags: Set<String>,
)
