/*
 * Flattens a StudioFunction domain object into a plain result. Wrapped values such as code, body
 * and description are unwrapped to their inner strings, while type, region, tags and the archive
 * flag are copied as they are.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.domain.function.StudioFunction
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

data class GetHistoricalFunctionResult(
    val code: String,
    val arguments: List<StudioFunctionArgumentResponse>,
    val body: String,
    val type: FunctionType,
    val description: String?,
    val region: RegionHeader?,
    val tags: Set<String>,
    val archive: Boolean,
) {

    companion object {

        /**
         * Maps each argument to a StudioFunctionArgumentResponse in the same order. A null
         * description stays null, and an argument with no argument class gets a null clazz.
         */
        fun from(function: StudioFunction) = GetHistoricalFunctionResult(
            code = function.code.code,
            arguments = function.arguments.map {
                StudioFunctionArgumentResponse(
                    code = it.code.code,
                    type = it.type.type,
                    clazz = it.argumentClass?.specifiedClassCanonicalName
                )
            },
            body = function.body.body,
            type = function.type,
            description = function.description?.description,
            region = function.region,
            tags = function.tags,
            archive = function.archive,
        )
    }
}
