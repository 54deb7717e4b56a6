/*
 * Defines the request for creating a function and converts it into a create command, decoding the
 * body and turning a missing description into an empty string.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionCommand
import pl.dormezo.hyperon.studio.common.util.StringUtils
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

/**
 * Validation needs a non-blank code, checks each argument, and rejects blank tags; tags may be
 * null, and an omitted body is empty.
 */
data class CreateFunctionRequest(
    @field:NotBlank
    val code: String,
    val type: FunctionType,
    val description: String?,
    val body: String = "",
    @field:Valid
    val arguments: List<StudioFunctionArgumentRequest> = emptyList(),
    @field:EachNotBlank
    val tags: Set<String>?,
) {
    // The body arrives base64-encoded
    internal fun toCommand(profileCode: String?) = CreateFunctionCommand(
        code,
        type,
        description ?: "",
        StringUtils.base64Decode(body),
        arguments,
        tags,
        profileCode
    )

    data class Region(
        val id: Int,
        val versionIds: Set<Int>
    )
}
