/*
 * Request body naming the runtime tokens to delete; after validation, toCommand passes the list on
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank

data class DeleteRuntimeTokenListRequest(
    @field:NotEmpty
    @field:EachNotBlank
    val tokens: List<String>
) {
    fun toCommand() = DeleteRuntimeTokenListCommand(tokens)
}
