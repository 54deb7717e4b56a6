/*
 * Converts a CreateFunctionCommand into the event given to the create port. The string description
 * and request arguments are wrapped in domain value objects, and the default tag is merged into
 * the tags. The caller's map of supported function types is passed through unchanged.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc.StudioFunctionArgumentRequest
import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentClass
import pl.dormezo.hyperon.studio.domain.function.vo.ArgumentType
import pl.dormezo.hyperon.studio.domain.function.vo.Code
import pl.dormezo.hyperon.studio.domain.function.vo.Description
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class CreateFunctionEvent(
    val code: String,
    val type: FunctionType,
    val description: Description,
    val body: String,
    val arguments: List<Argument>,
    val tags: Set<String>?,
    val profileCode: String?,
    val supportedFunctionTypes: Map<FunctionType, Boolean>,
) {
    companion object {
        /**
         * Because this is internal, it can be called only within the module. It copies code, type,
         * body and profile code as they are.
         */
        internal fun from(
            input: CreateFunctionCommand,
            defaultTagCode: String?,
            supportedFunctionTypes: Map<FunctionType, Boolean>,
        ): CreateFunctionEvent {
            return CreateFunctionEvent(
                code = input.code,
                type = input.type,
                description = Description(input.description),
                body = input.body,
                arguments = input.arguments.map { it.toDomainArgument() },
                // the default tag is added only to an existing tag set
                tags = if (defaultTagCode != null) {
                    // With tags {"a"} and a default of "d", the result is {"a","d"}. If tags is
                    // null, the result stays null. If the set already holds "d", Set plus leaves
                    // it unchanged.
                    input.tags?.plus(defaultTagCode) ?: input.tags
                } else input.tags,
                profileCode = input.profileCode,
                supportedFunctionTypes = supportedFunctionTypes,
            )
        }

        private fun StudioFunctionArgumentRequest.toDomainArgument(): Argument {
            // A null className yields no ArgumentClass. The code and type are always wrapped.
            return Argument(Code(this.code), ArgumentType(this.type), this.className?.let { ArgumentClass(it) })
        }
    }
}
