/*
 * Describes one function argument in a request: a non-blank code, a data type, and an optional
 * class name that defaults to null.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import org.jetbrains.annotations.NotNull

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionDataType

data class StudioFunctionArgumentRequest(

    @field:NotBlank
    @field:NotNull
    val code: String,

    @NotNull
    val type: FunctionDataType,

    val className: String? = null,
)
