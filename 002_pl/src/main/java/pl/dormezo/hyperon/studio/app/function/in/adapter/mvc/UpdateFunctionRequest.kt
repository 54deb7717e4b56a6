/*
 * Holds the fields of a function update and maps them to an UpdateFunctionCommand; the code and
 * profile code come from the caller of toCommand, not from the request itself.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.Valid

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionCommand
import pl.dormezo.hyperon.studio.common.util.StringUtils
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class UpdateFunctionRequest(
    val type: FunctionType,
    val description: String?,
    val body: String,
    @field:Valid
    val arguments: List<StudioFunctionArgumentRequest>,
    @field:EachNotBlank
    val tags: Set<String>?
) {
    fun toCommand(code: String, profileCode: String?): UpdateFunctionCommand {
        // A null description becomes an empty string, the body is base64-decoded, and arguments
        // and tags pass through unchanged.
        return UpdateFunctionCommand(
            code,
            this.type,
            this.description ?: "",
            StringUtils.base64Decode(this.body),
            this.arguments,
            this.tags,
            profileCode = profileCode
        )
    }
}
