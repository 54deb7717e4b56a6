/*
 * Builds a ValidateFunctionCommand from a validation request, decoding the base64 body and mapping
 * each argument to its command form.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.Valid

import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionCommand
import pl.dormezo.hyperon.studio.common.util.StringUtils
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class ValidateFunctionRequest(
    val body: String = "",
    @field:Valid
    val arguments: List<StudioFunctionArgumentRequest> = listOf(),
    val type: FunctionType,
) {
    /**
     * Only type lacks a default; each argument is reduced to its code, type and className.
     */
    internal fun toCommand(profileCode: String?) = ValidateFunctionCommand(
        StringUtils.base64Decode(body),
        arguments.map {
            ValidateFunctionCommand.StudioFunctionArgumentCommand(
                it.code, it.type, it.className,
            )
        },
        type,
        profileCode = profileCode,
    )
}
