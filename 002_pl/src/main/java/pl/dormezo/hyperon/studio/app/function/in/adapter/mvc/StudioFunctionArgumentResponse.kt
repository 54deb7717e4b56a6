/*
 * Mirrors the argument request for responses, with code and type annotated not-null on their
 * fields and className optional.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import org.jetbrains.annotations.NotNull

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionDataType

data class StudioFunctionArgumentResponse(

    @field:NotNull
    val code: String,

    @field:NotNull
    val type: FunctionDataType,

    val className: String? = null,
)
