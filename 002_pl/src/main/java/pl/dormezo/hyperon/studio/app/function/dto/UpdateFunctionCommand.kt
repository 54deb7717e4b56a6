/*
 * Input for updating a function, which toEvent turns into the port's UpdateFunctionEvent. During
 * that conversion the description is wrapped in Description. Each request argument is rebuilt as a
 * domain Argument from Code and ArgumentType, plus an ArgumentClass only when className is
 * non-null. Code, type, body, tags and profileCode pass through as given.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc.StudioFunctionArgumentRequest
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionEvent
import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentClass
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentType
import pl.dormezo.hyperon.studio.domain.function.vo.Code
import pl.dormezo.hyperon.studio.domain.function.vo.Description
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class UpdateFunctionCommand(
    val code: String,
    val type: FunctionType,
    val description: String,
    val body: String,
    val arguments: List<StudioFunctionArgumentRequest>,
    val tags: Set<String>?,
    val profileCode: String?
) {
    /**
     * The caller supplies supportedFunctionTypes, which the command does not hold, and the map
     * goes into the event unchanged. Because the value objects are built here, any checks they
     * make run at this call. For example, an argument with code "x" and a null className becomes
     * Argument(Code("x"), ArgumentType(type), null).
     */
    internal fun toEvent(supportedFunctionTypes: Map<FunctionType, Boolean>) = UpdateFunctionEvent(
        code = code,
        type = type,
        description = Description(description),
        body = body,
        arguments = arguments.map { Argument(Code(it.code), ArgumentType(it.type), it.className?.let { c -> ArgumentClass(c) }) },
        tags = tags,
        profileCode = profileCode,
        supportedFunctionTypes = supportedFunctionTypes
    )
}
