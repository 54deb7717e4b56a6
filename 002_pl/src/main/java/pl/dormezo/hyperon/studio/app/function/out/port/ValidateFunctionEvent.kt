/*
 * Port-level form of a validation request, which from builds out of a ValidateFunctionCommand.
 * Body, type and profile code pass through unchanged. Each argument is rebuilt as a domain
 * Argument, in the same way UpdateFunctionCommand.toEvent builds arguments.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionCommand
import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentClass
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentType
import pl.dormezo.hyperon.studio.domain.function.vo.Code
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class ValidateFunctionEvent(
    val body: String,
    val arguments: List<Argument>,
    val type: FunctionType,
    val profileCode: String?,
) {
    companion object {
        fun from(command: ValidateFunctionCommand) = ValidateFunctionEvent(
            body = command.body,
            arguments = command.arguments.map {
                // ArgumentClass is built only for a non-null className. For example, code "a" with
                // no class gives Argument(Code("a"), ArgumentType(type), null).
                Argument(Code(it.code), ArgumentType(it.type), it.className?.let { c -> ArgumentClass(c) })
            },
            type = command.type,
            profileCode = command.profileCode,
        )
    }
}
