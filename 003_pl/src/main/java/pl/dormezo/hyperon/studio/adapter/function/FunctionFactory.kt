/*
 * Rebuilds a StudioFunction domain object from a FunctionDto, filling in defaults wherever the DTO
 * leaves a part out. Arguments, body and digest all depend on whether the DTO has an
 * implementation.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.function.StudioFunction
import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentClass
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentType
import pl.dormezo.hyperon.studio.domain.function.vo.Body
import pl.dormezo.hyperon.studio.domain.function.vo.Code
import pl.dormezo.hyperon.studio.domain.function.vo.Description
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionDataType
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType
import pl.dormezo.hyperon.studio.domain.region.RegionHeader
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto

internal object FunctionFactory {
    fun create(function: FunctionDto): StudioFunction {
        return StudioFunction(
                id = function.id,
                code = Code(function.code),
                type = FunctionType.valueOf(function.type.uppercase()),
                description = function.description?.let(::Description),
                arguments = createArguments(function),
                body = function.impl?.body?.run(::Body) ?: Body.EMPTY,
                tags = function.categoriesNames.toSet(),
                lastUpdate = function.lastUpdate.toLocalDateTime(),
                region = function.regionCode?.run { RegionHeader(this, function.regionVersionNumber) },
                digest = function.digest.takeIf { function.impl != null },
                archive = function.isArchive,
                head = function.isHead,
                profileCode = function.region?.profileCode
        )
    }

    private fun createArguments(function: FunctionDto): List<Argument> {
        // With no implementation, the argument list is empty rather than null.
        return function.impl?.arguments
                ?.map {
                    Argument(
                            code = Code(it.name),
                            type = ArgumentType(FunctionDataType.of(it.dataType.name)),
                            argumentClass = it.specifiedClassCanonicalName?.let(::ArgumentClass)
                    )
                } ?: emptyList()
    }
}
