/*
 * Input for validating a function body against its arguments and type. ValidateFunctionEvent.from
 * turns each nested StudioFunctionArgumentCommand into a domain Argument, and className may be
 * null.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionDataType
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class ValidateFunctionCommand(
    val body: String,
    val arguments: List<StudioFunctionArgumentCommand>,
    val type: FunctionType,
    val profileCode: String?
) {
    data class StudioFunctionArgumentCommand(
        val code: String,
        val type: FunctionDataType,
        val className: String?
    )
}
